#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to <build>/aars, puts their classes on the class path,
# and runs Debian's aapt (v1) over the app's and the libraries' resources, giving the R
# classes (<build>/generated-sources/r) and the resource table Robolectric loads
# (<build>/resources.ap_).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/generated-res/values"

unpack() { # unpack <aar dir> <classes dir>
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ -d "$out/aar/$name" ] && continue
        unzip -q -o "$aar" -d "$out/aar/$name"
        for jar in "$out/aar/$name/classes.jar" "$out/aar/$name"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
        done
        # aapt v1 rejects three things in these libraries' resources
        if [ -d "$out/aar/$name/res" ]; then
            find "$out/aar/$name/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g'
        fi
    done
}
unpack "$out/aars/runtime" "$out/classes"
for aar in "$out/aars/test"/*.aar; do # test-only AARs: classes only, for the tests
    [ -e "$aar" ] || continue
    [ -e "$out/aars/runtime/$(basename "$aar")" ] && continue
    mkdir -p "$out/aars/test-only" && cp -u "$aar" "$out/aars/test-only/"
done
unpack "$out/aars/test-only" "$out/test-classes"

# Forward @id/ references: declare every @+id/ of the app's and the libraries' XML
res_dirs=("$base/src/main/res")
packages=()
for dir in "$out"/aar/*/; do
    [ -d "$dir/res" ] && [ -e "$out/aars/runtime/$(basename "$dir").aar" ] && res_dirs+=("$dir/res")
    if [ -e "$out/aars/runtime/$(basename "$dir").aar" ] && [ -f "$dir/AndroidManifest.xml" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_dirs[@]}" | sed 's#@+id/##' | sort -u \
        | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$out/generated-res/values/generated_ids.xml"

args=()
for dir in "${res_dirs[@]}"; do args+=(-S "$dir"); done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${args[0]}" "${args[1]}" -S "$out/generated-res" "${args[@]:2}" \
    -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
