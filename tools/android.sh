#!/usr/bin/env bash
# 1. unzips target/aar-files/*.aar -> target/aars/NAME/ and target/arch/*.aar -> target/arch/x/NAME/classes.jar
# 2. runs Debian's aapt (v1) over src/main/res + every unpacked AAR's res/.
# 3. copies src/main/java less the files named in held-out.txt into target/src-main (the build's sources).
# Usage: android.sh <basedir> <target dir> <framework-res.apk>   (env JAR = path of the JDK's jar tool)
set -euo pipefail
base=$1; target=$2; fwres=$3
aars=$target/aars
gen=$target/generated-sources/r
out=$target/android
mkdir -p "$gen" "$out" "$aars"
JAR=${JAR:-jar}

unpack() {  # unpack <aar> <dir>  (skipped when dir is newer than the aar)
  local f=$1 d=$2
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$f")
    touch "$d"
  fi
}
for f in "$target"/aar-files/*.aar; do unpack "$f" "$aars/$(basename "$f" .aar)"; done
mkdir -p "$target/test-aars"
for f in "$target"/test-aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ -f "$target/aar-files/$n.aar" ] || [ -f "$target/arch/$n.aar" ] || unpack "$f" "$target/test-aars/$n"
done
for f in "$target"/arch/*.aar; do unpack "$f" "$target/arch/x/$(basename "$f" .aar)"; done

# the build compiles src/main/java less held-out.txt ("path reason" a line, path from the repo root)
src=$target/src-main
rm -rf "$src"; mkdir -p "$src"
cp -pr "$base/src/main/java/." "$src/"
if [ -f "$base/held-out.txt" ]; then
  sed -n 's|^src/main/java/\([^ 	]*\).*|\1|p' "$base/held-out.txt" | while read -r f; do rm -f "$src/$f"; done
fi

res_args=(-S "$base/src/main/res")      # first -S wins over later ones (app overrides libs)
pkgs=()
for d in "$aars"/*/; do
  m=$d/AndroidManifest.xml
  [ -f "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "${d%/}/res")
    pkgs+=("$p")                          # R class only for libraries that have resources
  fi
done
pkgs+=(com.solvevex.multiphotopicker android.ccb.llbt.sdklibrary)   # own modules sharing the app's res
extra=$(IFS=:; echo "${pkgs[*]}")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

# Skip when nothing changed since the last run (repeat builds).
stamp=$out/.stamp
if [ -f "$stamp" ] && [ -f "$out/resources.ap_" ] && \
   [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$aars" -newer "$stamp" -print -quit)" ]; then
  echo "aapt: up to date"; exit 0
fi

echo "aapt: ${#pkgs[@]} library packages: $extra"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fwres" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_"
cp "$base/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
mkdir -p "$out/assets"
touch "$stamp"
