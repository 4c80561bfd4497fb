# Unpacks the Android libraries (AARs) that Maven copied to target/aar and runs Debian's aapt v1 to make R.
set -e
T=target
res= pkgs=
for f in $T/aar/*.aar; do
  a=${f%.aar}
  rm -rf $a && unzip -q $f -d $a && rm $f
  [ -f $a/classes.jar ] && unzip -qo $a/classes.jar -d $T/classes
  for j in $a/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  pkgs=$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml)
  [ -d $a/res ] || continue
  # aapt v1 knows no <id> tags, format= on android: attrs, forward @id refs, or android:lStar (API 31).
  find $a/res -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#"@id/#"@+id/#g' {} +
  res="$res -S $a/res"
done
mkdir -p $T/r $T/classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs -J $T/r -F $T/app.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
P
