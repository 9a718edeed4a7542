#!/bin/bash
# Compiles the app's and the libraries' resources with Debian's aapt,
# makes R.java for the app's package and for every library package, puts the libraries'
# classes beside the app's, and tells Robolectric where the resource apk is.
# Needs: apt-get install aapt android-framework-res   (once per machine; .ci/run does it)
set -euo pipefail
t=target; rm -rf $t/aar $t/aar-res $t/generated-sources/r; mkdir -p $t/aar $t/aar-res $t/generated-sources/r $t/classes $t/test-classes
S=(); P=()
for f in $t/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $t/aar/$n; unzip -qo $f -d $t/aar/$n; done
for d in $t/aar/*/; do
  a=$(basename $d)
  [ -d $d/res ] || continue
  cp -r $d/res $t/aar-res/$a
  S+=(-S $t/aar-res/$a)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
# aapt 1 reads two things in newer library resources otherwise than aapt2 does:
#  - a framework attribute re-declared with a format inside a styleable  -> drop the format
#  - a layout that refers to an id declared further down (@id/x)          -> declare it there (@+id/x)
find $t/aar-res -path '*/values*/*.xml' -exec sed -i -E 's/<attr format="[a-z|]+" name="(android:[A-Za-z_]+)"\/>/<attr name="\1"\/>/g' {} +
find $t/aar-res -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages $(IFS=:; echo "${P[*]}") -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
# Maven puts no AAR on a class path: the libraries' classes go beside the app's
for j in $t/aar/*/classes.jar; do unzip -qo $j -d $t/classes -x 'META-INF/*' 2>/dev/null || true; done
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lantevio.bmiweighttracker
P
