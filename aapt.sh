#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class path and makes R with Debian's aapt, then tells
# Robolectric where the linked resources are.
set -e
cd target
res=()
pkgs=
for aar in aar/main/*.aar aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  out=classes
  if [ "${aar#aar/test/}" != "$aar" ]; then
    [ -e "aar/main/$name.aar" ] && continue
    out=test-classes
  fi
  dir=aar/x/$name
  rm -rf "$dir" && mkdir -p "$dir" "$out"
  (cd "$dir" && jar xf "../../../$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$j" ] && (cd "$out" && jar xf "../$j")
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 wants <item type="id"> where newer AARs write <id>
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  fi
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "${pkgs#:}" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_custom_package=com.ixnemex.resultdearlottery
EOT
