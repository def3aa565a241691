#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by exec-maven-plugin:
#   main BUILD_DIR: unpacks the AARs in BUILD_DIR/aars/main, puts their classes into BUILD_DIR/classes
#         and makes R (the app's and each library's package) and BUILD_DIR/resources.ap_ with aapt.
#   test BUILD_DIR: puts the classes of the test-only AARs (BUILD_DIR/aars/test) into test-classes.
# Work already done (AAR unpacked, resources unchanged since the last aapt run) is not done again.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
target=${2:-target}
mkdir -p "$target"

unpack() { # aar folder, classes folder
    for aar in "$target"/aars/$1/*.aar; do
        dir=$target/aar/$(basename "$aar" .aar)
        if [ ! -f "$dir/AndroidManifest.xml" ]; then
            rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o -u "$jar" -d "$2"; fi
        done
        echo "$dir"
    done
}

if [ "$1" = test ]; then
    unpack test "$target/test-classes" > /dev/null
    exit 0
fi

res=() packages=()
for dir in $(unpack main "$target/classes"); do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
apk=$target/resources.ap_
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer "$apk" | head -n 1)" ]; then
    exit 0
fi
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r" "$target/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -J "$target/generated-sources/r" -F "$apk" \
    -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
