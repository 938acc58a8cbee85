# Stand-in for a Python spider's dependency module: a client of the CatVod-style /provide/vod site.
import json
import urllib.parse
import urllib.request


class VodApi:

    def __init__(self, site):
        self.site = site.rstrip("/")

    def get(self, **params):
        query = urllib.parse.urlencode({k: v for k, v in params.items() if v not in (None, "")})
        with urllib.request.urlopen(self.site + "/provide/vod?" + query, timeout=15) as reply:
            return json.loads(reply.read().decode("utf-8"))
