#!/usr/bin/env python3
"""Stand-in for the firmware distribution server (not the real service): a small working replacement
that serves the API the app's net/* classes call, from firmware-data/catalog.json and the files beside it.

    python3 stubs/firmware_server.py --port 8000 [--api-key KEY]

Listens on 127.0.0.1 only. md5, file_size, file_size_text, model_count and has_update are computed.
"""
import argparse
import hashlib
import json
import os
import re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "firmware-data")


def load_catalog():
    with open(os.path.join(DATA, "catalog.json"), encoding="utf-8") as f:
        return json.load(f)


def size_text(size):
    for unit in ("B", "KB", "MB"):
        if size < 1024 or unit == "MB":
            return f"{size} {unit}" if unit == "B" else f"{size:.1f} {unit}"
        size /= 1024


def file_facts(name):
    with open(os.path.join(DATA, name), "rb") as f:
        data = f.read()
    return {"file_size": len(data), "file_size_text": size_text(len(data)), "md5": hashlib.md5(data).hexdigest()}


def summary(fw):
    facts = file_facts(fw["file"])
    return {k: fw[k] for k in ("id", "display_version", "device_version", "device_version_text", "variant")} | {
        "file_size": facts["file_size"], "file_size_text": facts["file_size_text"]}


def detail(catalog, model, device_version):
    fw = model["firmware"]
    category = next(c for c in catalog["categories"] if c["id"] == model["category_id"])
    return summary(fw) | file_facts(fw["file"]) | {
        "model_id": model["id"], "model_name": model["name"], "model_code": model["code"],
        "category_name": category["name"], "build_no": fw["build_no"], "file_name": fw["file"],
        "compressed": fw["compressed"], "release_note": fw["release_note"], "updated_at": fw["updated_at"],
        "download_url": "/files/" + fw["file"],
        "has_update": None if device_version is None else fw["device_version"] > device_version}


class Handler(BaseHTTPRequestHandler):
    api_key = ""

    def send_json(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def send_file(self, name):
        path = os.path.join(DATA, os.path.basename(name))
        if not os.path.isfile(path) or name == "catalog.json":
            return self.send_json(404, {"detail": "File not found"})
        with open(path, "rb") as f:
            data = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "image/png" if name.endswith(".png") else "application/octet-stream")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.api_key and self.headers.get("X-Api-Key") != self.api_key:
            return self.send_json(401, {"detail": "Invalid API key"})
        url = urlparse(self.path)
        catalog = load_catalog()
        models = catalog["models"]
        if url.path == "/api/v1/categories":
            return self.send_json(200, [c | {"model_count": sum(m["category_id"] == c["id"] for m in models)}
                                        for c in catalog["categories"]])
        m = re.fullmatch(r"/api/v1/categories/(\d+)/models", url.path)
        if m:
            cid = int(m.group(1))
            if not any(c["id"] == cid for c in catalog["categories"]):
                return self.send_json(404, {"detail": "Category not found"})
            return self.send_json(200, [{k: v for k, v in x.items() if k not in ("firmware", "image", "category_id")} | {
                "image_url": "/files/" + x["image"] if x.get("image") else "",
                "firmware": summary(x["firmware"]) if x.get("firmware") else None}
                for x in models if x["category_id"] == cid])
        m = re.fullmatch(r"/api/v1/models/(\d+)/firmware", url.path)
        if m:
            model = next((x for x in models if x["id"] == int(m.group(1))), None)
            if model is None:
                return self.send_json(404, {"detail": "Model not found"})
            if not model.get("firmware"):
                return self.send_json(404, {"detail": "No firmware released for this model"})
            version = parse_qs(url.query).get("device_version")
            return self.send_json(200, detail(catalog, model, int(version[0]) if version else None))
        if url.path == "/api/v1/app/latest":
            app = catalog["app"]
            facts = file_facts(app["file"])
            return self.send_json(200, {k: v for k, v in app.items() if k != "file"} | {
                "file_size_text": facts["file_size_text"], "download_url": "/files/" + app["file"]})
        if url.path.startswith("/files/"):
            return self.send_file(url.path[len("/files/"):])
        return self.send_json(404, {"detail": "Not found"})


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8000)
    parser.add_argument("--api-key", default="")
    args = parser.parse_args()
    Handler.api_key = args.api_key
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"firmware server stand-in on http://127.0.0.1:{args.port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
