# Stand-in for a source's Python (CatVod-style) spider, loaded by URL: reads the CatVod-style /provide/vod site named by its ext through its dependency module vodapi.


class Spider:

    def getName(self):
        return "Demo"

    def getDependence(self):
        return ["vodapi"]

    def init(self, extend):
        import vodapi
        self.api = vodapi.VodApi(extend)

    def homeContent(self, filter):
        reply = self.api.get(ac="class")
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

    def searchContent(self, key, quick, pg="1"):
        return self.api.get(ac="list", wd=key, pg=pg)

    def playerContent(self, flag, id, vipFlags):
        return {"parse": 0, "url": id}

    def destroy(self):
        self.api = None
