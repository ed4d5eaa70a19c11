#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that Maven copied to
# target/aars, puts their classes into target/classes (Maven puts no AAR on a class path), and
# runs Debian's aapt to make com.solvimex.R, each library's own R and the resource apk that
# Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
mkdir -p "$out" target/classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$out/$name"
    if [ -f "$out/$name/classes.jar" ]; then
        unzip -qo "$out/$name/classes.jar" -d target/classes
    fi
    if [ -d "$out/$name/res" ] && [ -n "$(ls -A "$out/$name/res")" ]; then
        res_args+=(-S "$out/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$extra" -F target/resources.ap_
