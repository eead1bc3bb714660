"""Stand-in for the shop's web service, used by the app when it runs under Robolectric.

The app calls URLs such as https://shop-api.example/web/ws_orders.php?boutique=8&customer=1.
The tests point the JVM proxy settings (https.proxyHost / https.proxyPort, and the http ones for
the recipe URL) at this server, which answers from in-memory data loaded from a seed file at
start. A CONNECT to it opens a TLS tunnel that ends here, with a certificate for
shop-api.example that it makes at start with openssl; clients trust that certificate.
The seed names images; the server hands them out as http://127.0.0.1:<port>/img/<name>, on its
own address because AQuery's HTTP client ignores the proxy settings, and answers each with
placeholder.png beside this file.

Start:  python3 stubs/shop_server.py [--port N] [--seed PATH]
Defaults: port 8089, seed shop_seed.json beside this file; --port 0 lets the OS pick a port.
Once listening it prints "listening on 127.0.0.1:<port>", then "certificate <path of its PEM>".
Dates in the seed are whole-day offsets from the day the server starts.
"""
import argparse
import datetime
import json
import os
import shutil
import signal
import ssl
import subprocess
import sys
import tempfile
import threading
from decimal import Decimal
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit


def arg(q, name):
    """First value of a query parameter, "" when missing."""
    return q.get(name, [""])[0]


def matches(value, ids):
    """True when ids (comma-separated) is empty or contains value."""
    wanted = [s.strip() for s in ids.split(",") if s.strip()]
    return not wanted or str(value) in wanted


def money(amount):
    return "%.2f" % amount


def parse_day(text):
    return datetime.datetime.strptime(text, "%Y-%m-%d").date()


class Shop:
    """The shop's data and one method per endpoint; each takes the parsed query."""

    def __init__(self, seed, image_base):
        self.image_base = image_base
        today = datetime.date.today()

        def day(offset):
            return today + datetime.timedelta(days=offset)

        self.products = {p["id_product"]: p for p in seed["products"]}
        self.villes = seed["villes"]
        self.zones = seed["zones"]
        self.promotions = [dict(p, end=day(p["end_day"])) for p in seed["promotions"]]
        self.customers = set(seed["customers"])
        self.next_customer = max(int(c) for c in self.customers) + 1
        self.favorites = list(seed["favorites"])
        self.wishlists = {w["id_wishlist"]: dict(w, products=[]) for w in seed["wishlists"]}
        self.recipes = seed["recipes"]
        self.orders = {}
        for o in seed["orders"]:
            when = datetime.datetime.combine(day(o["day"]), datetime.time(10))
            self.add_order(o["id_order"], o["customer"], o["title"], when, o["state"], "",
                           o["lines"])
        self.info = seed["info"]
        self.event_categories = seed["event_categories"]
        self.events = [dict(e, start=day(e["start_day"]), end=day(e["end_day"]))
                       for e in seed["events"]]
        self.recipe_categories = seed["recipe_categories"]
        self.images = {p[k] for p in seed["products"] for k in ("image", "largeImage")}
        for item in seed["promotions"] + seed["events"]:
            self.images.update(item["images_medium"] + item["images_large"])
        for r in self.recipes:
            self.images.update(r["images"])

    def urls(self, names):
        return [self.image_base + name for name in names]

    def line(self, id_product, quantity):
        """An order line; name and unit price come from the catalogue."""
        product = self.products.get(id_product)
        if product:
            return {"name": product["titre"], "quantity": quantity,
                    "price": Decimal(product["prix_promotion"])}
        recipe = next((r for r in self.recipes if r["id"] == id_product), None)
        name = recipe["titre"] if recipe else "Produit " + id_product
        return {"name": name, "quantity": quantity, "price": Decimal(0)}

    def add_order(self, id_order, customer, title, when, state, message, lines):
        self.orders[id_order] = {
            "id_order": id_order, "customer": customer, "title": title, "date": when,
            "state": state, "message": message, "cancelled": False,
            "lines": [self.line(p, qty) for p, qty in lines]}

    def own_order(self, q, id_order):
        order = self.orders.get(id_order)
        return order if order and order["customer"] == arg(q, "customer") else None

    def own_wishlist(self, q):
        wishlist = self.wishlists.get(arg(q, "wishlist"))
        return wishlist if wishlist and wishlist["customer"] == arg(q, "customer") else None

    def with_product(self, item, id_product):
        """item plus the catalogue fields of the product."""
        p = self.products.get(id_product, {})
        for key in ("titre", "description", "sous_titre", "prix_promotion", "prix_orig"):
            item[key] = p.get(key, "")
        for key in ("image", "largeImage"):
            item[key] = self.image_base + p[key] if p else ""
        return item

    def ws_enregistrement(self, q):
        id_customer = str(self.next_customer)
        self.next_customer += 1
        self.customers.add(id_customer)
        return {"valide": 1, "id_customer": id_customer}

    def ws_info(self, q):
        return self.info

    def ws_orders(self, q):
        mine = [o for o in self.orders.values()
                if o["customer"] == arg(q, "customer") and not o["cancelled"]]
        mine.sort(key=lambda o: (o["date"], int(o["id_order"])), reverse=True)
        result = []
        for o in mine:
            total = money(sum(l["quantity"] * l["price"] for l in o["lines"]))
            result.append({
                "id_order": o["id_order"], "title": o["title"],
                "date_upd": o["date"].strftime("%Y-%m-%d %H:%M:%S"),
                "total_paid_tax_incl": total,
                "nb_products": str(sum(l["quantity"] for l in o["lines"])),
                "order_state": o["state"], "prix_total": total})
        return result

    def ws_order_details(self, q):
        order = self.own_order(q, arg(q, "order"))
        if not order:
            return []
        return [{"name": l["name"], "product_quantity": str(l["quantity"]),
                 "unit_price_tax_incl": money(l["price"])} for l in order["lines"]]

    def ws_cancel_order(self, q):
        cancelled = 0
        for id_order in q.get("ids[]", []):
            order = self.own_order(q, id_order)
            if order and not order["cancelled"]:
                order["cancelled"] = True
                cancelled += 1
        return {"valide": 1 if cancelled else 0}

    def ws_products_fav(self, q):
        return [self.with_product({"id_favorite_product": f["id_favorite_product"],
                                   "id_product": f["id_product"], "qty": f["qty"]},
                                  f["id_product"])
                for f in self.favorites if f["customer"] == arg(q, "customer")]

    def ws_products_fav_delete(self, q):
        ids = q.get("ids[]", [])
        kept = [f for f in self.favorites
                if not (f["customer"] == arg(q, "customer") and f["id_favorite_product"] in ids)]
        removed = len(self.favorites) - len(kept)
        self.favorites = kept
        return {"valide": "1" if removed else "0"}

    def ws_get_ville_zone(self, q):
        return {"Ville": self.villes, "Zone": self.zones}

    def ws_promo_dev(self, q):
        today = datetime.date.today()
        result = []
        for p in self.promotions:
            if not (matches(p["ville"], arg(q, "ville")) and matches(p["zone"], arg(q, "zone"))):
                continue
            item = {"id_product": p["id_product"], "qty": p["qty"],
                    "temps_restant": "%d jours" % (p["end"] - today).days}
            self.with_product(item, p["id_product"])
            for key in ("phone", "number_stars", "website", "email", "latitude", "longitude"):
                item[key] = p[key]
            item["images_meduim"] = self.urls(p["images_medium"])
            item["images_large"] = self.urls(p["images_large"])
            result.append(item)
        return result

    def ws_list_wishlist(self, q):
        return [{"id_wishlist": w["id_wishlist"], "name": w["name"]}
                for w in self.wishlists.values() if w["customer"] == arg(q, "customer")]

    def ws_add_wishlist(self, q):
        customer, name = arg(q, "customer"), arg(q, "name")
        if customer not in self.customers or not name.strip():
            return {"valide": 0}
        id_wishlist = str(max([int(w) for w in self.wishlists] + [0]) + 1)
        self.wishlists[id_wishlist] = {"id_wishlist": id_wishlist, "customer": customer,
                                       "name": name, "products": []}
        return {"valide": 1, "id_wishlist": id_wishlist}

    def ws_wishlist_add_productlist(self, q):
        wishlist = self.own_wishlist(q)
        if not wishlist:
            return {"valide": "0"}
        products = []
        for pair in arg(q, "products").split("p"):
            parts = pair.split(",")
            try:
                id_product, quantity = str(int(parts[0])), int(parts[1])
            except (ValueError, IndexError):
                return {"valide": "0"}
            if len(parts) != 2 or quantity < 0:
                return {"valide": "0"}
            products.append((id_product, quantity))
        wishlist["products"] = products
        return {"valide": "1"}

    def ws_wishlist_to_order(self, q):
        wishlist = self.own_wishlist(q)
        if not wishlist or not wishlist["products"]:
            return {"valide": "0"}
        id_order = str(max([int(o) for o in self.orders] + [0]) + 1)
        now = datetime.datetime.now().replace(microsecond=0)
        self.add_order(id_order, wishlist["customer"], wishlist["name"], now, "En attente",
                       arg(q, "msg"), wishlist["products"])
        wishlist["products"] = []
        return {"valide": "1"}

    def ws_event_categorie(self, q):
        return self.event_categories

    def ws_event_dev(self, q):
        debut, fin = arg(q, "date_debut"), arg(q, "date_fin")
        header = {"date_debut": debut, "date_fin": fin, "total": "0"}
        try:
            start = parse_day(debut)
            end = parse_day(fin) if fin else None
        except ValueError:
            return [header]
        found = [e for e in self.events
                 if e["categorie"] == arg(q, "id_categorie") and e["end"] >= start
                 and (end is None or e["start"] <= end)
                 and matches(e["ville"], arg(q, "ville")) and matches(e["zone"], arg(q, "zone"))]
        found.sort(key=lambda e: (e["start"], int(e["id_event"])))
        header["total"] = str(len(found))
        return [header] + [{
            "id_event": e["id_event"], "titre": e["titre"], "sous_titre": e["sous_titre"],
            "description": e["description"], "adresse": e["adresse"],
            "date_debut": e["start"].isoformat(), "date_fin": e["end"].isoformat(),
            "images_medium": self.urls(e["images_medium"]),
            "images_large": self.urls(e["images_large"])}
            for e in found]

    def ws_recette(self, q):
        return self.recipe_categories

    def recettes(self, q):
        """The recipe of a category, or None (empty body) when it has none."""
        for r in self.recipes:
            if r["category"] == arg(q, "id_category"):
                return dict({k: v for k, v in r.items() if k != "category"},
                            images=self.urls(r["images"]))
        return None


ENDPOINTS = {name + ".php": getattr(Shop, name) for name in (
    "ws_enregistrement", "ws_info", "ws_orders", "ws_order_details", "ws_cancel_order",
    "ws_products_fav", "ws_products_fav_delete", "ws_get_ville_zone", "ws_promo_dev",
    "ws_list_wishlist", "ws_add_wishlist", "ws_wishlist_add_productlist",
    "ws_wishlist_to_order", "ws_event_categorie", "ws_event_dev", "ws_recette", "recettes")}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        # Through a proxy the request line holds the absolute URL; urlsplit handles both forms.
        url = urlsplit(self.path)
        if url.path.startswith("/img/"):
            if url.path[5:] in self.server.shop.images:
                self.answer(200, self.server.placeholder, "image/png")
            else:
                self.answer(404, b"")
            return
        endpoint = ENDPOINTS.get(url.path.rsplit("/", 1)[-1])
        if endpoint is None:
            self.answer(404, b"")
            return
        q = parse_qs(url.query, keep_blank_values=True)
        with self.server.lock:
            result = endpoint(self.server.shop, q)
        body = b"" if result is None else json.dumps(result, ensure_ascii=False).encode("utf-8")
        self.answer(200, body)

    def do_CONNECT(self):
        # HTTPS through the proxy: the tunnel ends here, and the requests inside it are served.
        self.send_response(200)
        self.end_headers()
        self.connection = self.server.tls.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile("rb")
        self.wfile = self.connection.makefile("wb")
        self.close_connection = False

    def answer(self, status, body, content_type="application/json; charset=utf-8"):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


def tls_context():
    """A TLS context with a new self-signed certificate for shop-api.example; its PEM path,
    in a folder of its own that is removed when the server stops."""
    folder = tempfile.mkdtemp(prefix="shop-")
    key, cert = os.path.join(folder, "key.pem"), os.path.join(folder, "shop-api.example.pem")
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2",
                    "-subj", "/CN=shop-api.example", "-addext", "subjectAltName=DNS:shop-api.example",
                    "-keyout", key, "-out", cert], check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    os.remove(key)
    return context, cert


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the shop's web service.")
    parser.add_argument("--port", type=int, default=8089)
    here = os.path.dirname(os.path.abspath(__file__))
    parser.add_argument("--seed", default=os.path.join(here, "shop_seed.json"))
    args = parser.parse_args()
    with open(args.seed, encoding="utf-8") as f:
        seed = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    port = server.server_address[1]
    server.shop = Shop(seed, "http://127.0.0.1:%d/img/" % port)
    with open(os.path.join(here, "placeholder.png"), "rb") as f:
        server.placeholder = f.read()
    server.lock = threading.Lock()
    server.tls, cert = tls_context()
    print("listening on 127.0.0.1:%d" % port)
    print("certificate " + cert, flush=True)
    signal.signal(signal.SIGTERM, lambda *args: sys.exit(0))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        shutil.rmtree(os.path.dirname(cert))


if __name__ == "__main__":
    main()
