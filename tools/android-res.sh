#!/usr/bin/env bash
# Run by the build in generate-sources, with the target folder as its argument. Unpacks each AAR
# listed in aars.txt: its classes go to aar-classes, its res beside it. Then Debian's aapt makes
# tg.truckuser.R and every AAR package's R from src/main/res and those res, and the resources .ap_
# that Robolectric reads through test_config.properties.
set -e
out=$1
cd "$(dirname "$0")/.."
rm -rf "$out/aars" "$out/aar-classes" "$out/generated-sources/r"
mkdir -p "$out/aars" "$out/aar-classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() packages=() n=0
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
  dir="$out/aars/$((n++))"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/aar-classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know the <id name=".."/> shorthand.
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_custom_package=tg.truckuser\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
