#!/usr/bin/env bash
# Links the app's res/ with the res/ of every AAR against Debian's framework-res.apk (API 29)
# plus a small supplement of newer framework resources, and writes:
#   $OUT/android/resources.ap_      binary resources (resources.arsc + compiled XML + manifest)
#   $OUT/generated-sources/r/       R.java for the app package and every AAR package with R.txt
#   $OUT/test-config/com/android/tools/test_config.properties   for Robolectric
# Usage: android-res.sh APP_DIR AARS_DIR OUT_DIR ANDROID_ALL_JAR R_PACKAGE
# The manifest's package is the application id; R_PACKAGE is the package of R (Gradle's namespace).
set -euo pipefail
APP=$1; AARS=$2; OUT=$3; ANDROID_ALL=$4; PKG=$5
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
W=$OUT/android; rm -rf "$W" "$OUT/generated-sources/r"; mkdir -p "$W/flat" "$W/fwsup/res/values" "$OUT/generated-sources/r"

# 1. Framework supplement: resources of android-all (API 35) that framework-res.apk (API 29) lacks,
#    with their real IDs, so AAR resources that use e.g. android:attr/lStar (API 31) or
#    android:color/system_* (API 31/34) link. Only IDs matter; values are placeholders.
aapt dump resources "$FW" 2>/dev/null | grep -oE 'spec resource 0x[0-9a-f]+ android:[a-z]+/[A-Za-z0-9_.]+' \
  | awk '{print $4}' | sort -u > "$W/fw29.txt"
javap -constants -cp "$ANDROID_ALL" 'android.R$attr' 'android.R$color' 'android.R$dimen' \
    'android.R$integer' 'android.R$bool' 'android.R$string' 'android.R$drawable' \
  | awk '/class android.R\$/ {split($0,a,"R\\$"); split(a[2],b," "); t=b[1]}
         /public static final int .* = / {v=$7; sub(";","",v); print t, $5, v}' > "$W/r35.txt"
awk 'NR==FNR {have[$1]=1; next} !(("android:" $1 "/" $2) in have)' "$W/fw29.txt" "$W/r35.txt" > "$W/fwsup-missing.txt"
{ echo '<resources>'
  awk '{t=$1; n=$2
    if (t=="attr") print "<attr name=\"" n "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"
    else if (t=="color" || t=="drawable") print "<" t " name=\"" n "\">#00000000</" t ">"
    else if (t=="dimen") print "<dimen name=\"" n "\">0dp</dimen>"
    else if (t=="integer") print "<integer name=\"" n "\">0</integer>"
    else if (t=="bool") print "<bool name=\"" n "\">false</bool>"
    else if (t=="string") print "<string name=\"" n "\">\"\"</string>"}' "$W/fwsup-missing.txt"
  echo '</resources>'; } > "$W/fwsup/res/values/values.xml"
{ echo '<resources>'   # public, with the real IDs: referencing non-public framework resources fails
  awk '{printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $2, $3}' "$W/fwsup-missing.txt"
  echo '</resources>'; } > "$W/fwsup/res/values/public.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$W/fwsup/AndroidManifest.xml"
aapt2 compile --dir "$W/fwsup/res" -o "$W/fwsup-flat.zip"
aapt2 link -o "$W/fwsup.apk" --manifest "$W/fwsup/AndroidManifest.xml" "$W/fwsup-flat.zip"

# 2. Compile each AAR's res/ (in parallel) and collect the packages that need an R class.
overlays=(); extra=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then overlays+=("$n"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$p" = "$PKG" ] || extra+=("$p=$n")
  fi
done
# Debian's aapt2 (Android 10) lacks <macro> (material 1.6+): inline them in a copy of that res/.
resdir() { if [ -d "$W/res-fixed/$1" ]; then echo "$W/res-fixed/$1"; else echo "$AARS/$1/res"; fi; }
for n in "${overlays[@]}"; do
  if grep -rqs '<macro' "$AARS/$n/res"; then
    mkdir -p "$W/res-fixed"; cp -r "$AARS/$n/res" "$W/res-fixed/$n"
    perl "$(dirname "$0")/inline-macros.pl" "$W/res-fixed/$n"
  fi
done
export -f resdir; export W AARS
printf '%s\n' "${overlays[@]}" | xargs -P "$(nproc)" -I{} bash -c 'aapt2 compile --dir "$(resdir {})" -o "$W/flat/{}.zip"' 
aapt2 compile --dir "$APP/src/main/res" -o "$W/flat/zz-app.zip"

# The first commit's androidx/cardview/R.java holds numeric ids: pin them (--stable-ids) and write
# no second androidx.cardview.R.
CARDVIEW_R="$APP/src/main/java/androidx/cardview/R.java"
awk '/class [a-z]+ \{/ {t=$5} /public static final int [A-Za-z_]+ = 0x7f/ {v=$7; sub(";","",v); print PKGNAME ":" t "/" $5 " = " v}' \
  PKGNAME="$(grep -o 'package="[^"]*"' "$APP/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)" "$CARDVIEW_R" > "$W/stable-ids.txt"

# 3. Link. Libraries and app as overlays, app last so it wins.
args=()
for n in "${overlays[@]}"; do args+=(-R "$W/flat/$n.zip"); done
args+=(-R "$W/flat/zz-app.zip")
[ -d "$APP/src/main/assets" ] && args+=(-A "$APP/src/main/assets")
aapt2 link -o "$W/resources.ap_" -I "$FW" -I "$W/fwsup.apk" \
  --manifest "$APP/src/main/AndroidManifest.xml" --min-sdk-version 24 --target-sdk-version 35 \
  --auto-add-overlay --no-version-vectors --stable-ids "$W/stable-ids.txt" \
  --custom-package "$PKG" --extra-packages com.obvero.core:com.obvero.coreui \
  --java "$OUT/generated-sources/r" \
  --output-text-symbols "$W/R.txt" "${args[@]}"

# 4. An R class for each library package, holding only the symbols of that library's R.txt
#    (what AGP does; --extra-packages would copy all 7000+ symbols into every package).
for e in "${extra[@]}"; do
  p=${e%%=*}; n=${e#*=}; f="$OUT/generated-sources/r/${p//.//}/R.java"
  [ "$p" = androidx.cardview ] && continue   # the first commit's own copy compiles
  [ -f "$f" ] && continue   # two AARs of one package (e.g. KMP root and -android): first wins
  mkdir -p "$(dirname "$f")"
  awk -v pkg="$p" -f "$(dirname "$0")/lib-r.awk" "$W/R.txt" "$AARS/$n/R.txt" > "$f"
done

# 5. Robolectric's build-system API (what the Android Gradle Plugin writes for unit tests).
mkdir -p "$OUT/test-config/com/android/tools"
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(cd "$APP" && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$W" && pwd)/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res: linked ${#overlays[@]} AAR res dirs; R classes for $PKG and ${#extra[@]} library packages"
