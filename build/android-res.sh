#!/bin/sh
# Unpacks the aar dependencies that Maven copied to target/aar-files, puts their
# classes into target/classes, and compiles all resources with Debian's aapt (1)
# into R.java files (target/generated-sources/r) and target/resources.ap_ (the
# binary resources and assets that Robolectric loads, see test_config.properties).
set -eu
T=target
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r"
S="-S src/main/res"
P="com.android.inputmethod.latin"
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt 1 knows neither the <id name="x"/> shorthand nor android:lStar (API 31)
    grep -rl '<id ' "$d/res" | xargs -r sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    grep -rl 'android:lStar' "$d/res" | xargs -r sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g'
    S="$S -S $d/res"
  fi
  # an R class for every library whose code uses its own R
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if unzip -p "$d/classes.jar" | grep -aq "$(echo "$pkg" | tr . /)/R\\$"; then P="$P:$pkg"; fi
done
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $S -A src/main/assets --extra-packages "$P" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
