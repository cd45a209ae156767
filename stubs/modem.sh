#!/usr/bin/env bash
# Stand-in GSM modem: a pseudo-terminal (socat) at PORT whose far end, standin.GsmModem, answers
# the AT commands and records each SMS it is sent in RECORD. Needs root for a name under /dev.
# Usage: stubs/modem.sh [PORT] [RECORD]    (defaults: /dev/ttyUSB42 modem-messages.txt)
cd "$(dirname "$0")/.."
exec socat PTY,link="${1:-/dev/ttyUSB42}",raw,echo=0 EXEC:"java -cp target/classes standin.GsmModem ${2:-modem-messages.txt}"
