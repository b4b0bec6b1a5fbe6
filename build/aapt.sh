#!/usr/bin/env bash
# Resource step of the build: unpacks the AARs that maven-dependency-plugin copied to target/aar,
# puts their classes into target/classes, packages src/main/res with their res into the resource
# table (Debian's aapt), keeps the ids that the committed R.java gives, and writes the libraries'
# R classes and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/r $T/r-names $T/public-res
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/r-names $T/public-res/values $T/test-classes/com/android/tools

res_args=() packages=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  # Debian's aapt knows the framework of API 29, which has no android:lStar (core 1.9's colour lists).
  # Material's time picker wants constraintlayout 2, whose attributes clash with the app's 1.1.3; nothing here shows it.
  rm -f "$d"/res/layout*/material_timepicker*.xml "$d"/res/layout*/material_clock*.xml "$d"/res/layout*/material_time*.xml "$d"/res/layout*/material_textinput_timepicker.xml
  [ -d "$d/res" ] && { grep -rl 'android:lStar' "$d/res" | xargs -r sed -i '/android:lStar/d' || true; res_args+=(-S "$d/res"); }
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
python3 build/jetify.py $T/classes/com/scwang
extra=$(IFS=:; echo "${packages[*]}")
aapt_package() {
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "$@" -S src/main/res "${res_args[@]}" \
    -I $FRAMEWORK --extra-packages "$extra"
}

# First pass: the names of every resource, to fix the ids of those that R.java names.
aapt_package -J $T/r-names
python3 build/public_xml.py src/main/java/com/drarivan/eyecar/R.java $T/r-names/com/drarivan/eyecar/R.java \
  src/main/java > $T/public-res/values/public.xml

# Second pass: the table with the fixed ids, and the libraries' R classes.
aapt_package -S $T/public-res -F $T/eyecar.ap_ -J $T/generated-sources/r
rm $T/generated-sources/r/com/drarivan/eyecar/R.java
python3 build/swap_types.py $T/eyecar.ap_ $T/generated-sources/r
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/eyecar.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.drarivan.eyecar
PROPS
