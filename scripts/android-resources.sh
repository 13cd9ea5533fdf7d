#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes) and runs
# Debian's aapt over the app's res/ and every AAR's res/: it writes R.java into the generated
# sources and the resource apk (target/fresh.ap_) that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
OUT=$T/aar-unpacked
GEN=$T/generated-sources/r
mkdir -p "$OUT" "$GEN" "$T/classes"
RES_ARGS=()
PKGS=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$OUT/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$GEN" -M src/main/AndroidManifest.xml \
    -S src/main/res -S stubs/libs/res "${RES_ARGS[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$EXTRA" \
    -F "$T/fresh.ap_"
