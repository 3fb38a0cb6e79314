#!/bin/bash
# Resource step of the Maven build (run by exec-maven-plugin in generate-sources, from the project root).
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to target/classes,
# their res/ is patched for Debian's aapt (aapt1) and linked after the app's own src/main/res.
# Writes R.java (target/generated-sources/aapt), target/resources.ap_ and Robolectric's test_config.properties.
set -e
root=$(pwd)
t=$root/target
rm -rf "$t/aarx" "$t/aar-res" "$t/generated-sources/aapt"
mkdir -p "$t/aarx" "$t/aar-res" "$t/classes" "$t/generated-sources/aapt" "$t/test-classes/com/android/tools"
S=""; pk=""
for f in "$t"/aar/*.aar; do
  n=$(basename "$f" .aar); x=$t/aarx/$n
  mkdir -p "$x"; unzip -qo "$f" -d "$x"
  [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$t/classes"
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    cp -r "$x/res" "$t/aar-res/$n"
    find "$t/aar-res/$n" -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$t/aar-res/$n" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    S="$S -S $t/aar-res/$n"
    pk="$pk:$(grep -m1 -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
aapt package -f -m -J "$t/generated-sources/aapt" --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk \
  -F "$t/resources.ap_" --extra-packages "${pk#:}"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.galvozo.abotademo
EOF
