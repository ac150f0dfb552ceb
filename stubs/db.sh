#!/usr/bin/env bash
# Stand-in for the host platform's database: installs MariaDB from Debian's packages when it is
# missing, starts it on this machine, creates the database and user that stubs/host.properties names
# and applies the plug-in's schema (src/main/resources/db/elog_schema.sql).
set -euo pipefail
cd "$(dirname "$0")/.."
setting() { sed -n "s/^$1=//p" stubs/host.properties; }
url=$(setting jdbc.url); db=${url##*/}; user=$(setting jdbc.username); pass=$(setting jdbc.password)

if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    service mariadb start >/dev/null 2>&1 || {
        mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
        nohup mysqld_safe >/dev/null 2>&1 &
    }
    for _ in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$pass';
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$pass';
GRANT ALL ON \`$db\`.* TO '$user'@'localhost';
GRANT ALL ON \`$db\`.* TO '$user'@'127.0.0.1';
SQL
mariadb -uroot "$db" < src/main/resources/db/elog_schema.sql
echo "MariaDB is up: database $db, user $user"
