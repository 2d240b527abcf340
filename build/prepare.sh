#!/usr/bin/env bash
# Runs at generate-sources: unpacks the AARs that Maven copied to target/aar (classes into target/classes),
# copies src/main/java to target/src, and has aapt make R and
# the resources apk from src/main/res, AndroidManifest.xml and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/aar-x
res=() pkgs=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar-x/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 reads no <id name=…/> and knows no android:lStar (API 31)
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name=("[^"]*")\s*/>#<item type="id" name=\1/>#g; /android:lStar/d' {} +
      find "$dir/res" -name '*.xml' -exec sed -i '/android:lStar/d' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $t/src && cp -r src/main/java $t/src
# the shower client's stand-in is called from main code
cp stubs/showerclient/*.kt $t/src/
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J $t/src -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F $t/app-resources.ap_
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: give it the app attribute's index
sed -i 's/\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' $t/src/androidx/core/R.java
