#!/bin/bash
# Unpacks the AARs that the dependency plugin copied (their classes into
# target/aar-classes, which the pom puts on the class path), then makes R for the app
# and for every library package from one aapt call.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/aar
for f in target/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    [ "target/aar/$name" -nt "$f" ] || { rm -rf "target/aar/$name"; unzip -qo "$f" -d "target/aar/$name"; }
    unzip -qo "target/aar/$name/classes.jar" -d target/aar-classes
done
mkdir -p target/viewpagerindicator/src/com/viewpagerindicator
unzip -qjo target/aar-files/viewpagerindicator.apklib '*/IconPagerAdapter.java' -d target/viewpagerindicator/src/com/viewpagerindicator
out=target/generated-sources/r
mkdir -p "$out"
args=(-S src/main/res)
pkgs=com.securepreferences
for dir in target/aar/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F target/resources.ap_ \
    --extra-packages "$pkgs"
