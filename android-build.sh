#!/usr/bin/env bash
# Run by the pom (generate-sources): puts the classes of the support library's AARs on the class
# path, then has aapt compile the app's resources with theirs and write R for every package.
set -e
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=(); pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
for aar in $t/aar-test/*.aar; do
  unzip -p "$aar" classes.jar > $t/test.jar && unzip -qo $t/test.jar -d $t/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
