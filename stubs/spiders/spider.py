# Stand-in for a source's Python (CatVod-style) spider, loaded by URL: reads the CatVod-style /provide/vod site named by its ext through its dependency module vodapi.


class Spider:

    def getDependence(self):
        return ["vodapi"]

    def init(self, extend):
        import vodapi
        self.api = vodapi.VodApi(extend)
        self.home = None

    def homeContent(self, filter):
        if self.home is None:
            self.home = self.api.get(ac="class")
        reply = self.home
        home = {"class": reply["class"]}
        if filter:
            home["filters"] = reply["filters"]
        return home

    def homeVideoContent(self):
        return {"list": self.api.get(ac="class")["list"]}

    def categoryContent(self, tid, pg, filter, extend):
        return self.api.get(ac="list", t=tid, pg=pg, **(extend or {}))

    def detailContent(self, ids):
        return self.api.get(ac="detail", ids=",".join(ids))

    # None when nothing matches (the app must take a Python None)
    def searchContent(self, key, quick, pg="1"):
        reply = self.api.get(ac="list", wd=key, pg=pg)
        return reply if reply["list"] else None

    def playerContent(self, flag, id, vipFlags):
        return {"parse": 0, "url": id}

    # the app destroys the spider whenever a detail screen closes: only the cached home is dropped
    def destroy(self):
        self.home = None
