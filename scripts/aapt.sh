#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars and target/test-aars: their classes go to
# target/classes (test-only ones to target/test-classes). Debian's aapt2 then compiles their res
# and src/main/res and links them, which gives R for the app and for each library's package, and
# the binary resources that Robolectric reads. (aapt2, not aapt: the ids that the code names by
# number put anim before attr, which aapt refuses.)
set -e
cd "$(dirname "$0")/.."
T=target
R=${1:-$T/generated-sources/r}
AP=${2:-$T/resources.ap_}
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
mkdir -p $T/aar-x $T/classes $T/test-classes "$R"
LIBS=""; PKGS=""
for a in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar-x/$(basename "$a" .aar)
  out=$T/classes; case "$a" in $T/test-aars/*) out=$T/test-classes;; esac
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -q -o "$j" -d $out -x 'META-INF/*' || [ $? = 11 ]; }
    done
    # androidx.core's res repeats support-compat's under the same names (some attributes with
    # another format): only the support library's copy is linked; androidx.core still gets its R.
    if [ $out = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$d" != $T/aar-x/androidx.core.core ]; then
      # Old AARs write ids as <item type="id">false</item>, which aapt2 refuses: made empty.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|\(type="id"\)>false</item>|\1/>|' {} +
      $AAPT2 compile --legacy --dir "$d/res" -o "$d/res.flat.zip"
    fi
  fi
  [ $out = $T/classes ] || continue
  [ -f "$d/res.flat.zip" ] && LIBS="$LIBS -R $d/res.flat.zip"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
APP=$(mktemp -d)
$AAPT2 compile --dir src/main/res -o $APP/app.flat.zip
$AAPT2 link --auto-add-overlay $LIBS -R $APP/app.flat.zip --manifest src/main/AndroidManifest.xml \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --java "$R" --extra-packages "${PKGS#:}" -o "$AP"
rm -rf $APP
