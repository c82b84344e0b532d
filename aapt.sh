# Run by pom.xml before Kotlin: puts the AARs' classes in target/classes, links the app's and
# the AARs' resources into target/res.apk with aapt, and compiles their R classes.
set -e
cd target
mkdir -p gen classes aar-unpacked
res= packages=
for aar in aar/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${packages#:}" -J gen -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
