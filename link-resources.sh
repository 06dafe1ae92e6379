#!/usr/bin/env bash
# Run by Maven (generate-sources): puts each AAR's classes in target/classes, then links the app's and
# every AAR's resources in one aapt run, making R for each package and the apk that Robolectric reads.
set -euo pipefail
mkdir -p target/gen target/aar target/classes
res=()
packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/gen \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.apk
javac -nowarn -d target/classes $(find target/gen -name R.java)
