#!/usr/bin/env python3
"""Stand-in for the separate evidence service that StatementService posts to (evidence.api.url).

It answers POST /api/evidences: keeps the posted JSON record in memory under a new random UUID id
and answers 201 with {"success": true, "message": ..., "data": <the record>}. Any other request
answers 404. Listens on 127.0.0.1, port 8082 unless another is given:
    python3 stubs/evidence_service.py [port]
"""
import json
import sys
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

evidences = {}


class Handler(BaseHTTPRequestHandler):
    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() != "chunked":
            return self.rfile.read(int(self.headers.get("Content-Length", 0)))
        body = b""
        while True:
            size = int(self.rfile.readline().split(b";")[0], 16)
            if size == 0:
                while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                    pass
                return body
            body += self.rfile.read(size)
            self.rfile.readline()

    def answer(self, status, payload):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def not_found(self):
        self.answer(404, {"success": False, "message": "Not found", "data": None})

    do_GET = do_PUT = do_PATCH = do_DELETE = not_found

    def do_POST(self):
        if self.path != "/api/evidences":
            return self.not_found()
        record = json.loads(self.read_body())
        record["id"] = str(uuid.uuid4())
        evidences[record["id"]] = record
        self.answer(201, {"success": True, "message": "Evidence created successfully", "data": record})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8082
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
