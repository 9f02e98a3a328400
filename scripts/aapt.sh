#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars and target/test-aars: their classes go to
# target/classes (test-only ones to target/test-classes), their res to aapt, which makes R for the
# app and for each library's package, and the binary resources that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
R=${1:-$T/generated-sources/r}
AP=${2:-$T/resources.ap_}
mkdir -p $T/aar-x $T/classes $T/test-classes "$R"
RES=""; PKGS=""
for a in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar-x/$(basename "$a" .aar)
  out=$T/classes; case "$a" in $T/test-aars/*) out=$T/test-classes;; esac
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -q -o "$j" -d $out -x 'META-INF/*' || [ $? = 11 ]; }
    done
  fi
  [ $out = $T/classes ] || continue
  # androidx.core's res repeats support-compat's under the same names (some attributes with another
  # format): only the support library's copy goes to aapt; androidx.core still gets its R.
  [ "$d" != $T/aar-x/androidx.core.core ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -J "$R" -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -F "$AP"
