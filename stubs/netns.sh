#!/usr/bin/env bash
# Stand-in network: runs a command in an isolated network namespace (root): loopback only, up,
# with multicast on and a route for 224.0.0.0/4, so that the stand-in cards, the tool and the
# multicast tests reach each other and no packet leaves this machine.
# Example: stubs/netns.sh bash -c 'java -cp target/snmp-manager.jar standin.SnmpCard --multicast 127.0.0.2 10.20.30.40 & java -jar target/snmp-manager.jar'
exec unshare -n bash -c 'ip link set lo up && ip link set lo multicast on && ip route add 224.0.0.0/4 dev lo && exec "$@"' netns "$@"
