#!/usr/bin/env bash
# Gathers the app's sources for kapt and kotlinc into one tree ($2): src/main/java and stubs/lib.
# Left out: the Hilt/Dagger output that the first commit holds (kapt makes it again) and each path
# listed in tools/not-built.txt (packages not yet brought into the build).
# Usage: stage-sources.sh ROOT OUT
set -euo pipefail
ROOT=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
ex=(--exclude='DaggerApp_HiltComponents_SingletonC*.java' --exclude='*_Factory.java'
    --exclude='*_MembersInjector.java' --exclude='*_HiltModules*.java'
    --exclude='*_GeneratedInjector.java' --exclude='*_AssistedFactory_Impl.java')
while read -r p; do
  p=${p%%#*}; p=${p%% }; [ -n "$p" ] && ex+=(--exclude="$p")
done < "$ROOT/tools/not-built.txt"
for d in src/main/java stubs/lib; do
  [ -d "$ROOT/$d" ] || continue
  tar -C "$ROOT/$d" "${ex[@]}" -cf - . | tar -C "$OUT" -xf -
done
echo "stage-sources: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) source files"
