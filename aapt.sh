#!/bin/bash
# Unpacks the AARs, adds their classes to the app's, and makes R for the app and for each unpacked AAR, and the binary resource package that Robolectric
# reads (named in com/android/tools/test_config.properties on the test class path).
set -e
target="$1"
rm -rf "$target/aars"
mkdir -p "$target/classes"
for file in "$target"/aar-files/*.aar; do
    aar="$target/aars/$(basename "$file" .aar)"
    mkdir -p "$aar"
    (cd "$aar" && jar xf "$file" && cd "$target/classes" && jar xf "$aar/classes.jar")
done
res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*/; do
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=lockscreen.ilockiphone7.lockscreenstyleios10
PROPS
