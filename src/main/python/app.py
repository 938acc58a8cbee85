# The app's "app" Python module (Chaquopy; PySpider calls it): loads a source's .py spider from its URL into the cache folder
# and calls it; content calls answer the spider's reply as JSON text (None when the spider answers None).
import importlib.util
import json
import os
import sys
import urllib.request


def download(path, url):
    with urllib.request.urlopen(url, timeout=30) as reply:
        data = reply.read()
    with open(path, "wb") as f:
        f.write(data)


def spider(cache_dir, api):
    if cache_dir not in sys.path:
        sys.path.insert(0, cache_dir)
    name = os.path.basename(api.split("?")[0])
    path = os.path.join(cache_dir, name)
    download(path, api)
    spec = importlib.util.spec_from_file_location(os.path.splitext(name)[0], path)
    module = importlib.util.module_from_spec(spec)
    spec.loader.exec_module(module)
    return module.Spider()


def getDependence(sp):
    return sp.getDependence() if hasattr(sp, "getDependence") else None


def init(sp, ext):
    sp.init(ext)


def homeContent(sp, filter):
    return _json(sp.homeContent(filter))


def homeVideoContent(sp):
    return _json(sp.homeVideoContent())


def categoryContent(sp, tid, pg, filter, ext):
    return _json(sp.categoryContent(tid, str(pg), filter, json.loads(ext) if ext else {}))


def detailContent(sp, ids):
    return _json(sp.detailContent(json.loads(ids)))


def playerContent(sp, flag, id, vipFlags):
    return _json(sp.playerContent(flag, id, json.loads(vipFlags) if vipFlags else []))


def searchContent(sp, key, quick, pg=1):
    return _json(sp.searchContent(key, quick, str(pg)))


def destroy(sp):
    sp.destroy()


def _json(reply):
    return None if reply is None else json.dumps(reply, ensure_ascii=False)
