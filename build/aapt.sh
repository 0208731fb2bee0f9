#!/usr/bin/env bash
# Builds the app's R classes and the resource apk Robolectric reads, with Debian's aapt 1, from the
# manifest the build filled (its channel).
# The app's res comes first (aapt 1: the leftmost folder wins); every unpacked AAR adds its res
# and, through --extra-packages, an R class of its own package.
set -euo pipefail
base=$1 aars=$2 out=$3 framework=$4 apk=$5 manifest=$6
args=(-S "$base/src/main/res")
pkgs=()
for d in "$aars"/*/; do
  case "$(basename "$d")" in androidx.test*) continue ;; esac
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$base/src/main/assets" "$out"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" \
  "${args[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" -J "$out" -F "$apk"
