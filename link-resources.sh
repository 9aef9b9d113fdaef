#!/bin/bash
# Unpacks the AndroidX AARs that Maven copied into target/, puts their classes where the compiler and
# the tests find them, and links their resources with the app's through Debian's aapt, which makes R
# for the app and for each AAR's package.
set -e
cd "$(dirname "$0")/target"
res=() packages=()
for aar in aars/*.aar test-aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
    classes=classes; [[ $aar == test-* ]] && classes=test-classes
    mkdir -p $classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd $classes && jar xf "../$jar")
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt 1 knows only the older form of an id resource.
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
