#!/bin/sh
# Unpacks each AAR, puts its classes on the class path and links all resources into R with aapt.
# Runs in target/. Arguments: project dir, framework-res.apk, the main AARs, the test-scope AARs.
set -e
base=$1 framework=$2 aars=$3 testaars=$4
unpack() {
    for aar in $1; do
        dir=aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
mkdir -p aar classes test-classes/com/android/tools
unpack "$aars" classes
unpack "$testaars" test-classes
res="" packages=""
for aar in $aars; do
    dir=aar/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" $res --extra-packages "${packages#:}" -J gen -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.cyvelor.launcher
END
