#!/usr/bin/env python3
"""STAND-IN for the app vendor's servers (www.app-vendor.example) and the static-map renderer
(maps.googleapis.com), which can't be reached here: one small server on 127.0.0.1, https on 443 and
http on 80, for the calls the app makes.

  GET  /api/api-mdj-dashboard.asp?userid=&username=  the account's dashboard (accounts.json)
  POST /api/api-submit-mdj-collectinfo.asp           checks the account, client_key and client_secret,
                                                     records the form in <out>/submissions.jsonl
  GET  /images/<name>                                the images the dashboards name
  GET  /maps/api/staticmap                           a plain image: the map renderer is not rebuilt

Usage: server.py OUT_DIR  (OUT_DIR holds server.crt / server.key from prepare.sh)
"""
import json
import os
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.abspath(sys.argv[1])

# Status codes of util.async.ApiConstants
STATUS_SUCCESS, STATUS_SETUP_NEEDED = 0, 4
STATUS_INVALID_CLIENT_KEY, STATUS_INVALID_CLIENT_SECRET = -600, -700


def accounts():
    with open(os.path.join(HERE, "accounts.json")) as f:
        return json.load(f)


def find_account(userid, username):
    account = accounts().get(userid)
    return account if account and account["username"] == username else None


class Handler(BaseHTTPRequestHandler):
    def log_message(self, format, *args):
        with open(os.path.join(OUT, "server.log"), "a") as f:
            f.write("%s %s\n" % (self.address_string(), format % args))

    def send(self, status, body, content_type="application/json"):
        data = json.dumps(body).encode() if content_type == "application/json" else body
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/api/api-mdj-dashboard.asp":
            account = find_account(query.get("userid", ""), query.get("username", ""))
            if account is None:
                self.send(200, {"status": {"statusCode": str(STATUS_SETUP_NEEDED),
                                           "statusDesc": "No account for this user"}, "response": {}})
            else:
                response = dict(account["dashboard"], client_key=account["client_key"])
                self.send(200, {"status": {"statusCode": "0", "statusDesc": "Success"}, "response": response})
        elif url.path.startswith("/images/") or url.path == "/maps/api/staticmap":
            name = "staticmap.png" if url.path.startswith("/maps/") else os.path.basename(url.path)
            path = os.path.join(HERE, "images", name)
            if os.path.isfile(path):
                with open(path, "rb") as f:
                    self.send(200, f.read(), "image/png")
            else:
                self.send(404, {"error": "no such image"})
        else:
            self.send(404, {"error": "not found"})

    def do_POST(self):
        if urlparse(self.path).path != "/api/api-submit-mdj-collectinfo.asp":
            return self.send(404, {"error": "not found"})
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode(), keep_blank_values=True).items()}
        account = find_account(form.get("userid", ""), form.get("username", ""))
        if account is None:
            status, description = STATUS_SETUP_NEEDED, "No account for this user"
        elif form.get("client_key") != account["client_key"]:
            status, description = STATUS_INVALID_CLIENT_KEY, "Invalid client key"
        elif form.get("client_secret") != account["client_secret"]:
            status, description = STATUS_INVALID_CLIENT_SECRET, "Invalid client secret"
        else:
            with open(os.path.join(OUT, "submissions.jsonl"), "a") as f:
                f.write(json.dumps(form) + "\n")
            status, description = STATUS_SUCCESS, "Information received"
        self.send(200, {"statusCode": status, "statusDescription": description})


def main():
    https = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(OUT, "server.crt"), os.path.join(OUT, "server.key"))
    https.socket = context.wrap_socket(https.socket, server_side=True)
    http = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    threading.Thread(target=http.serve_forever, daemon=True).start()
    print("stub server on 127.0.0.1:443 (https) and :80 (http)", flush=True)
    https.serve_forever()


if __name__ == "__main__":
    main()
