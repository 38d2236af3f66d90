#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the support AARs onto the class path,
# makes R and the compiled resources with Debian's aapt, and builds the JNI library
# hello-android-jni from src/main/cpp.
set -euo pipefail
t="$1"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/native" "$t/tmp"
for aar in "$t"/aars/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  fi
done
a="$t/aars"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$a/design/res" -S "$a/appcompat-v7/res" -S "$a/recyclerview-v7/res" -S "$a/transition/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
lib="$t/native/libhello-android-jni.so"
if [ ! -f "$lib" ] || [ src/main/cpp/hello-android-jni.cpp -nt "$lib" ]; then
  jh="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
  g++ -O2 -shared -fPIC -I"$jh/include" -I"$jh/include/linux" src/main/cpp/hello-android-jni.cpp \
    $(pkg-config --cflags --libs opencv4) -o "$lib"
fi
