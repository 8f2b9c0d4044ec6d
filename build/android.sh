#!/usr/bin/env bash
# The Android steps Maven has no plugin for, run in generate-sources:
#  - unpacks each AAR that maven-dependency-plugin copied to target/aar/{main,test}: its classes go
#    to target/classes (or target/test-classes), its res/ to aapt;
#  - runs Debian's aapt: R for tv.douyu.lol, tv.douyu.library, com.quamedor.easyapp and each AAR's
#    package, with constant ids, and the packaged resources (target/resources.ap_) that Robolectric
#    loads through com/android/tools/test_config.properties;
#  - builds the stand-in for the native library lc (stubs/lc) with gcc into target/native.
set -euo pipefail

target=$(cd "$1" && pwd)
java_home=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar file, folder its classes go to
    local dir="$target/aar/x/$(basename "$1" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar" && rm -rf META-INF)
    done
    echo "$dir"
}

res_args=(-S "$base/src/main/res")
packages=tv.douyu.library:com.quamedor.easyapp
for aar in "$target"/aar/main/*.aar; do
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
for aar in "$target"/aar/test/*.aar; do
    unpack "$aar" "$target/test-classes" > /dev/null
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I "$framework" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=tv.douyu.lol
EOF

mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/liblc.so" "$base/stubs/lc/lc.c"
