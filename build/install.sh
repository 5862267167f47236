#!/usr/bin/env bash
# Installs what the build and the tests take from Debian: aapt and the framework resources it
# links against, and ffmpeg, which the FFmpeg stand-in runs to make the videos.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v ffmpeg >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res ffmpeg
fi
