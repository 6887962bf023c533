#!/usr/bin/env bash
# Stand-in for the cluster's nodes: runs COMMAND... while an OpenSSH server of its own listens on
# 127.0.0.1 and 127.0.0.2, port 22, taking root's password NODE_PASSWORD (random when unset).
# Root's previous password entry is restored afterwards. Exits with the command's status.
set -u
[ -x /usr/sbin/sshd ] || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq openssh-server >/dev/null; } || exit 1
dir=/tmp/nodes-sshd
[ -f "$dir/sshd.pid" ] && kill "$(cat "$dir/sshd.pid")" 2>/dev/null && sleep 1
mkdir -p "$dir" /run/sshd
ssh-keygen -A >/dev/null
cat > "$dir/sshd_config" <<CONF
ListenAddress 127.0.0.1:22
ListenAddress 127.0.0.2:22
PidFile $dir/sshd.pid
PermitRootLogin yes
PasswordAuthentication yes
KbdInteractiveAuthentication no
UsePAM no
CONF
IFS=: read -r _ hash changed _ < <(getent shadow root)
export NODE_PASSWORD=${NODE_PASSWORD:-$(head -c 12 /dev/urandom | base64 | tr -d '/+=')}
echo "root:$NODE_PASSWORD" | chpasswd || exit 1
trap 'kill "$(cat "$dir/sshd.pid")" 2>/dev/null; usermod -p "$hash" root; chage -d "$changed" root' EXIT
/usr/sbin/sshd -f "$dir/sshd_config" || exit 1
"$@"
