#!/usr/bin/env bash
# Builds the refusing JNI stand-in (stubs/native/devicekey.c) into target/native/ under the names
# com.vs.key.DeviceVerify and VSDtvSecurity pass to System.loadLibrary.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
jdk="${JAVA_HOME:-}"
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
  jdk=$(dirname "$(readlink -f "$(command -v javac)")")/..
fi
inc="$jdk/include"
[ -f "$inc/jni.h" ] || { echo "jni.h not found under $inc" >&2; exit 1; }
out="$root/target/native"
mkdir -p "$out"
for lib in Devicekey vsdtv_security_VideoStrongTest vsdtvSecurity; do
  gcc -shared -fPIC -O2 -I"$inc" -I"$inc/linux" -o "$out/lib$lib.so" "$root/stubs/native/devicekey.c"
done
