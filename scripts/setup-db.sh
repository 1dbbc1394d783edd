#!/usr/bin/env bash
# Sets up the database the programs and tests use: installs Debian's MariaDB when it is missing,
# starts it, creates the database and login that config.properties names and loads the schema.
# Run as root (or with sudo); running it again reloads the schema and empties the tables.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! mariadb -e 'select 1' >/dev/null 2>&1; then
	service mariadb start >/dev/null || (mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld && (mysqld_safe >/dev/null 2>&1 &))
	for i in $(seq 1 30); do mariadb -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
fi

prop() { grep -E "^$1=" src/main/resources/config.properties | head -1 | cut -d= -f2-; }
url=$(prop rmdb.url); db=${url##*/}; db=${db%%\?*}
user=$(prop rmdb.user); password=$(prop rmdb.password)

mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$password';
GRANT ALL ON \`$db\`.* TO '$user'@'localhost';
GRANT ALL ON \`$db\`.* TO '$user'@'127.0.0.1';
SQL
mariadb "$db" < src/main/resources/schema.sql

# The rates check (util.RiskAlertUtility main) reads RMTCCR from the test database as root with the
# password the code names; root keeps its socket login too.
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS test;
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('<db-password>');
SQL
mariadb test < src/main/resources/schema.sql
echo "database $db ready for $user, test ready for the rates check"
