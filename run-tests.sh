#!/usr/bin/env bash
# One command: installs what the build needs (aapt2, Debian's framework-res.apk, unzip) where missing,
# then builds every module and runs all tests.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt2 >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
exec mvn -B -ntp test "$@"
