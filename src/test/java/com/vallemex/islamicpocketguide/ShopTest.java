package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The shop: categories down to a product list, the list's filters, sort, layouts and wishlist,
// a product's details, specs, reviews and pictures, the search, the spec list, the promo pair,
// posting a review and an order's status. Also the helpers AdPostTest uses.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class ShopTest extends StandInTest {
    String base;

    // a list page: header (title, subtitle, next page, filters: ProductList's "...&filter" request gets the same file), items
    static final String LIST = "Gamis{|||}2 produk{|||}bbappsa/?cathzid2=9&cpage=0{|||}"
            + "Urutkan{1*1}urut{1*1}R{1*1}1{2*2}Termurah{3*3}2{2*2}Termahal"
            + "{0*0}Merek{1*1}merek{1*1}C{1*1}a{2*2}Acme{3*3}b{2*2}Bolt{;;;}"
            + "Gamis Katun{|||}IMG1{|||}P100{|||}{strike}Rp 200.000{|||}Rp 150.000{|||}Diskon 25%"
            + "{,,,}Gamis Sutra{|||}IMG2{|||}P101{|||}Rp 300.000{|||}.{|||}0";

    @Before
    public void start() throws Exception {
        base = CommonLibrary.baseUrl;
        run.launch();
        // the start shows the splash screen for two seconds first
        run.runUntil(() -> run.top() instanceof SplashScreen, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(run.runUntil(() -> run.top() instanceof HomeDetail, 3000));
    }

    @Override
    void answer(String name, String body) throws Exception {
        super.answer(name, body.replace("IMG", base + "img/p"));
    }

    Activity open(Class<? extends Activity> c, Intent i) {
        i.setClass(app, c);
        run.stack.add(Robolectric.buildActivity(c, i).setup());
        return run.top();
    }

    static Intent extras(Object... kv) {
        Intent i = new Intent();
        for (int n = 0; n < kv.length; n += 2) {
            if (kv[n + 1] instanceof Integer) i.putExtra((String) kv[n], (Integer) kv[n + 1]);
            else i.putExtra((String) kv[n], (String) kv[n + 1]);
        }
        return i;
    }

    boolean shows(String... texts) throws Exception {
        return run.runUntil(() -> AppStart.texts(run.top()).containsAll(Arrays.asList(texts)), 8000);
    }

    boolean asked(String request) throws Exception {
        return run.runUntil(() -> server.requests.contains(request), 8000);
    }

    boolean on(Class<?> c) throws Exception {
        return run.runUntil(() -> run.top().getClass() == c, 8000);
    }

    void click(int id) {
        run.top().findViewById(id).performClick();
    }

    static List<String> allTexts(View v) {
        List<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Closes the screen on top once it has finished and hands its result to the screen below, as Android does. */
    void returnResult() throws Exception {
        Activity callee = run.top();
        assertTrue(run.runUntil(() -> run.top() != callee, 8000));
        shadowOf(run.top()).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void categoriesLeadToSubcategoryListAndProduct() throws Exception {
        answer("cathz", "Kategori{|||}Semua{|||}.{;;;}Busana{|||}bbappsa/?subcathz=5{|||}img/busana.png"
                + "{,,,}Buku{|||}bbappsa/?cathzid2=7{|||}img/buku.png");
        answer("subcathz", "Busana{|||}.{|||}.{;;;}Gamis{|||}bbappsa/?cathzid2=9{|||}img/gamis.png"
                + "{,,,}Kerudung{|||}bbappsa/?cathzid2=10{|||}img/kerudung.png");
        answer("cathzid2", LIST);
        // a product row of MainActivity's list opens the list with the trail in ProductList's own format
        answer("ainfo", "Gamis|14|bbappsa/?cathzid2=9|.");
        Activity main = open(MainActivity.class, extras("overrideURL", base + "bbappsa/?ainfo=", "intentLevel", 2,
                "backGroup", ",Artikel|1|bbappsa/?ainfo=|."));
        assertTrue(run.runUntil(() -> row(main.getWindow().getDecorView(), "bbappsa/?cathzid2=9") != null, 5000));
        row(main.getWindow().getDecorView(), "bbappsa/?cathzid2=9").performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof ProductList
                && AppStart.texts(run.top()).containsAll(List.of("Artikel", "Gamis", "Gamis Sutra")), 8000));
        // as HomeActivity's "see all" of a category card opens it
        Activity cat = open(ProductCategory.class, extras("overrideURL", base + "bbappsa/?cathz=", "intentLevel", 2,
                "backGroup", ",Belanja|1|bbappsa/?gen2=|."));
        ViewGroup list = cat.findViewById(R.id.pg_menu_list);
        assertTrue(run.runUntil(() -> list.getChildCount() == 2, 8000));
        assertTrue(server.requests.contains("GET /bbappsa/?cathz="));

        list.getChildAt(0).performClick();
        assertTrue(shows("Busana", "Gamis", "Kerudung"));
        assertEquals(ProductSubCategory.class, run.top().getClass());
        assertTrue(server.requests.toString(), server.requests.contains("GET /bbappsa/?subcathz=5"));

        ((View) run.top().findViewById(R.id.listContainer)).findViewById(R.id.sheetHeader1).performClick();
        assertTrue(shows("Gamis Katun", "Rp 200.000", "Rp 150.000", "Diskon 25%", "Gamis Sutra", "Rp 300.000"));
        assertEquals(ProductList.class, run.top().getClass());
        assertTrue(server.requests.contains("GET /bbappsa/?cathzid2=9"));

        ((View) find(run.top().getWindow().getDecorView(), "Gamis Sutra").getParent()).performClick();
        assertTrue(on(ProductDetail.class));
        assertEquals("P101", run.top().getIntent().getStringExtra("requestURL"));
        assertEquals(5, run.top().getIntent().getIntExtra("intentLevel", 0));
        assertTrue(asked("GET /bbappsa/?prodzid=P101&general"));
    }

    @Test
    public void categoryCardPagesAndOpensSubcategoryOrProductList() throws Exception {
        answer("cathzhome", "Kategori{|||}.{|||}" + base + "bbappsa/?cathzmore=&cpage=1{;;;}Busana{|||}bbappsa/?subcathz=5{|||}IMG1{|||}.{|||}01"
                + "{,,,}Buku{|||}bbappsa/?cathzid2=7{|||}IMG2{|||}.{|||}02");
        answer("cathzmore", "Kategori{|||}.{|||}bbappsa/?cathzmore=&cpage=0{;;;}Anak, Remaja{|||}bbappsa/?cathzid2=11{|||}IMG3{|||}.{|||}03");
        // HomeActivity's "C1" card: a GridViewCat1 loaded with the card's URL; its next page follows
        Activity host = run.top();
        View card = host.getLayoutInflater().inflate(R.layout.layoutupcontent, null);
        host.setContentView(card);
        GridViewCat1 grid = card.findViewById(R.id.gridViewNew1);
        grid.reloadURL(base + "bbappsa/?cathzhome=", false);
        assertTrue(asked("GET /bbappsa/?cathzmore=&cpage=1"));
        assertTrue(run.runUntil(() -> grid.getChildCount() == 3, 8000));

        grid.getChildAt(2).performClick();
        assertTrue(on(ProductList.class));
        assertTrue(asked("GET /bbappsa/?cathzid2=11"));
        run.top().finish();
        assertTrue(run.runUntil(() -> run.top() == host, 8000));

        grid.getChildAt(0).performClick();
        assertTrue(on(ProductSubCategory.class));
        assertTrue(asked("GET /bbappsa/?subcathz=5"));
    }

    Activity categoryList() throws Exception {
        answer("cathzid2", LIST);
        // as ProductSubCategory opens a subcategory's list
        Activity list = open(ProductList.class, extras("intentLevel", 3, "requestURL", "bbappsa/?cathzid2=9",
                "backGroup", "Kategori Produk{|||}0{,,,}Busana{|||}bbappsa/?subcathz=5{|||}x.png{,,,}Gamis{|||}bbappsa/?cathzid2=9{|||}g.png"));
        assertTrue(shows("Gamis Katun", "Gamis Sutra"));
        assertTrue(asked("GET /bbappsa/?cathzid2=9&filter"));
        return list;
    }

    @Test
    public void listFiltersAndSortReachTheServer() throws Exception {
        Activity list = categoryList();
        click(R.id.control_layout2);
        assertTrue(on(FilterForm.class));
        View form = run.top().getWindow().getDecorView();
        find(form, "Termahal").performClick();
        find(form, "Acme").performClick();
        find(form, "Bolt").performClick();
        click(R.id.filterOk);
        returnResult();
        assertTrue(asked("GET /bbappsa/?cathzid2=9&urut=2&merek=a,b"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.filter_indicator).getVisibility());

        // the form opens with the choices made; a new choice replaces the old one rather than adding to it
        click(R.id.control_layout2);
        assertTrue(on(FilterForm.class));
        form = run.top().getWindow().getDecorView();
        assertTrue(((CompoundButton) find(form, "Termahal")).isChecked());
        assertTrue(((CompoundButton) find(form, "Bolt")).isChecked());
        click(R.id.filterClearAll);
        find(form, "Termurah").performClick();
        click(R.id.filterOk);
        returnResult();
        assertTrue(asked("GET /bbappsa/?cathzid2=9&urut=1"));

        click(R.id.control_layout2);
        assertTrue(on(FilterForm.class));
        click(R.id.filterClearAll);
        click(R.id.filterOk);
        returnResult();
        assertEquals(View.GONE, list.findViewById(R.id.filter_indicator).getVisibility());
    }

    @Test
    public void listLayoutModesSwitchAndKeepTheLevel() throws Exception {
        Activity list = categoryList();
        GridView grid = list.findViewById(R.id.gallery);
        int[] columns = {2, 3, 1};
        String[] widths = {"150", "120", "-1"};
        for (int n = 0; n < 3; n++) {
            click(R.id.control_layout);
            int want = columns[n];
            assertTrue(run.runUntil(() -> grid.getNumColumns() == want && grid.getChildCount() == 2, 8000));
            assertTrue(AppStart.texts(list).contains("Gamis Sutra"));
            assertEquals(widths[n], CommonLibrary.getEntry("imageListWidth").value);
            assertEquals(String.valueOf(n == 2 ? 1 : n + 2), CommonLibrary.getEntry("tempListLayout").value);
        }
        ((View) find(grid, "Gamis Katun").getParent()).performClick();
        assertTrue(on(ProductDetail.class));
        assertEquals(4, run.top().getIntent().getIntExtra("intentLevel", 0));
    }

    @Test
    public void failedListAndMissingFilterShowNothingToFilter() throws Exception {
        answer("cathzid2", "Maaf, produk tidak ditemukan|0");
        Activity list = open(ProductList.class, extras("intentLevel", 3, "requestURL", "bbappsa/?cathzid2=9",
                "backGroup", "Kategori Produk{|||}0{,,,}Gamis{|||}bbappsa/?cathzid2=9{|||}g.png"));
        assertTrue(run.runUntil(() -> "Maaf, produk tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(asked("GET /bbappsa/?cathzid2=9&filter"));
        run.runUntil(() -> false, 300);
        click(R.id.control_layout2);
        run.runUntil(() -> false, 300);
        assertEquals(list, run.top());
        assertEquals(View.GONE, list.findViewById(R.id.loadingLayout).getVisibility());
    }

    @Test
    public void wishlistFromTheMenuRemovesAProduct() throws Exception {
        answer("listwshid", LIST.replace("cathzid2=9", "listwshid="));
        answer("delwishprod", "0|Produk gagal dihapus");
        CommonLibrary.saveEntry("islogin", "1", "0");
        shadowOf(run.top()).clickMenuItem(R.id.wish);
        assertTrue(on(ProductList.class));
        assertTrue(shows("Lihat Wishlist Saya", "Gamis Katun", "Gamis Sutra"));
        GridView grid = run.top().findViewById(R.id.gallery);
        View remove = grid.getChildAt(0).findViewById(R.id.wishlistRemove);
        assertEquals(View.VISIBLE, remove.getVisibility());

        remove.performClick();
        ok();
        assertTrue(asked("GET /bbappsa/?delwishprod=yes&view_detail=P100"));
        assertTrue(run.runUntil(() -> "Produk gagal dihapus".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(2, grid.getAdapter().getCount());

        answer("delwishprod", "1|Produk dihapus dari wishlist");
        grid.getChildAt(0).findViewById(R.id.wishlistRemove).performClick();
        ok();
        assertTrue(run.runUntil(() -> grid.getAdapter().getCount() == 1, 8000));
        assertEquals("Produk dihapus dari wishlist", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("Gamis Sutra"));
        assertFalse(AppStart.texts(run.top()).contains("Gamis Katun"));
    }

    // one answer for the "&general", "&tab1".."&tab3" requests (the stand-in names its files by the first query key)
    static final String PRODUCT = "Gamis Katun{|||}Rp 150.000{|||}IMG1.jpg{|||}.{|||}.{|||}<p>Bahan katun adem</p>{|||}"
            + "produk/P100{|||}STOCK{|||}{;;;}IMG1.jpg{|||}IMG2.jpg";

    Activity detail(String stock) throws Exception {
        answer("prodzid", PRODUCT.replace("STOCK", stock));
        // as a product list item opens it
        return open(ProductDetail.class, extras("intentLevel", 5, "requestURL", "P100", "backGroup",
                "Kategori Produk{|||}0{,,,}Gamis{|||}bbappsa/?cathzid2=9{|||}g.png{,,,}Gamis Katun{|||}x.jpg{|||}P100"));
    }

    static String html(Activity a, int webView) {
        return html((WebView) a.findViewById(webView));
    }

    static String html(WebView w) {
        return shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void productDetailTabsReviewsAndPicturesOneByOne() throws Exception {
        answer("p1.jpg", "PIC-ONE");
        answer("p2.jpg", "PIC-TWO");
        answer("viewrevprodz", "Ulasan Pembeli|0|.|.|.|.|.,Aisyah|1|bbappsa/?rev=1|.|.|Bagus sekali|Bahannya adem.,"
                + "Lagi|0|bbappsa/?viewrevprodz=yes&revprodidz=P100&cpage=1|.|.|.|.");
        Activity detail = detail(" ");
        assertTrue(shows("Gamis Katun"));
        for (String q : new String[] {"general", "tab1", "tab2"}) assertTrue(asked("GET /bbappsa/?prodzid=P100&" + q));
        assertTrue(asked("GET /bbappsa/?viewrevprodz=yes&revprodidz=P100"));
        assertTrue(html(detail, R.id.webView).contains("Bahan katun adem"));
        assertFalse(AppStart.texts(detail).contains("Aisyah"));

        // the spec and review tabs' pages (under Robolectric its TabHost has no tab views to switch with)
        TabHost tabs = detail.findViewById(android.R.id.tabhost);
        for (String tab : new String[] {"Gambar", "Spesifikasi", "Review"}) assertTrue(shadowOf(tabs).getSpecByTag(tab) != null);
        assertTrue(run.runUntil(() -> html(detail, R.id.webView2).contains("Bahan katun adem"), 8000));
        View reviews = detail.findViewById(R.id.namesGroup);
        assertTrue(run.runUntil(() -> allTexts(reviews).containsAll(Arrays.asList("Ulasan Pembeli", "Aisyah", "Bagus sekali", "Bahannya adem.")), 8000));
        answer("viewrevprodz", "Budi|2|bbappsa/?rev=2|.|.|Cukup|Pengiriman cepat.");
        click(R.id.moreButtonGroup);
        assertTrue(asked("GET /bbappsa/?viewrevprodz=yes&revprodidz=P100&cpage=1"));
        assertTrue(run.runUntil(() -> allTexts(reviews).containsAll(Arrays.asList("Aisyah", "Budi", "Pengiriman cepat.")), 8000));
        assertNull(detail.findViewById(R.id.moreButtonGroup));

        // in stock: the cart page loads
        click(R.id.addWishlist);
        assertEquals(base + "bbappsA/?addtocartand=yes&idprodz=P100", shadowOf((WebView) detail.findViewById(R.id.webkit)).getLastLoadedUrl());

        click(R.id.calendarImage);
        assertTrue(on(ProductDetailImageViewer.class));
        assertTrue(asked("GET /bbappsa/?prodzid=P100&tab3"));
        ViewGroup strip = run.top().findViewById(R.id.productThumbnailStrip);
        ViewGroup pager = run.top().findViewById(R.id.pager);
        assertTrue(run.runUntil(() -> strip.getChildCount() == 2 && pager.getChildCount() == 2, 8000));
        strip.getChildAt(1).performClick();
        String two = java.util.Base64.getEncoder().encodeToString("PIC-TWO".getBytes());
        assertTrue(run.runUntil(() -> {
            for (int n = 0; n < pager.getChildCount(); n++) {
                View page = pager.getChildAt(n);
                Object data = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadData();
                if (page.getVisibility() == View.VISIBLE && data != null && String.valueOf(
                        shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadData().data).contains(two)) return true;
            }
            return false;
        }, 8000));
        assertTrue(server.requests.contains("GET /img/p2.jpg"));
    }

    @Test
    public void productPicturesWithAShortEntryStillMatchTheirThumbnails() throws Exception {
        detail(" ");
        answer("prodzid", PRODUCT.replace("STOCK", " ").replace("IMG1.jpg{|||}IMG2.jpg", "IMG1.jpg{|||}.{|||}IMG2.jpg"));
        click(R.id.calendarImage);
        assertTrue(on(ProductDetailImageViewer.class));
        ViewGroup strip = run.top().findViewById(R.id.productThumbnailStrip);
        ViewPager pager = run.top().findViewById(R.id.pager);
        assertTrue(run.runUntil(() -> strip.getChildCount() == 2 && pager.getChildCount() > 0, 8000));
        strip.getChildAt(1).performClick();
        strip.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount()); // a page for each thumbnail
    }

    @Test
    public void detailWishlistNeedsLoginAndOutOfStockBlocksTheCart() throws Exception {
        answer("inswishprod", "1|Produk masuk wishlist Anda");
        Activity detail = detail("habis");
        assertTrue(asked("GET /bbappsa/?prodzid=P100&general"));
        run.runUntil(() -> false, 300);
        click(R.id.addWishlist);
        assertTrue(run.runUntil(() -> ShadowAlertDialog.getLatestDialog() != null, 3000));
        assertEquals("Maaf, stok produk yang Anda pilih tidak tersedia (out of stock).",dialog());
        assertNull(shadowOf((WebView) detail.findViewById(R.id.webkit)).getLastLoadedUrl());
        ok();

        click(R.id.wishList);
        assertTrue(on(LoginForm.class));
        run.top().finish();
        assertTrue(run.runUntil(() -> run.top() == detail, 3000));
        CommonLibrary.saveEntry("islogin", "1", "0");
        click(R.id.wishList);
        ok();
        assertTrue(asked("POST /bbappsa/?inswishprod=yes [view_detail=P100]"));
        assertTrue(run.runUntil(() -> "Produk masuk wishlist Anda".equals(dialog()), 8000));
    }

    @Test
    public void searchShowsTheMatchingProducts() throws Exception {
        answer("searchprodz", LIST);
        // as the drawer's "Cari Produk" opens it
        Activity search = open(SearchProd.class, extras("requestURL", base, "intentLevel", 2, "backGroup", "," + base));
        click(R.id.searchButton);
        assertEquals("Harap lengkapi data berikut:\n- Search tidak boleh kosong\n", ShadowToast.getTextOfLatestToast());
        assertEquals(search, run.top());

        type(search, R.id.editText1, "gamis katun");
        click(R.id.searchButton);
        assertTrue(on(ProductList.class));
        assertTrue(asked("GET /bbappsa/?searchprodz=&keyword=gamis+katun"));
        assertTrue(shows("Hasil pencarian : 'gamis katun'", "Gamis Katun", "Gamis Sutra"));
    }

    @Test
    public void specListShowsItsTab() throws Exception {
        answer("ViewLtweetPic", "Iklan{|||}Sponsor{|||}bbappsa/?x=&cpage=0{;;;}Toko Busana{|||}.{|||}5{|||}Diskon akhir tahun"
                + "{|||}1 Jan 2026{|||}.{|||}.{|||}.{|||}1{|||}.{|||}9{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}deny");
        Activity spec = open(SpecList.class, extras("requestURL", base + "bbappsa/?speclist=", "intentLevel", 2));
        assertTrue(shadowOf((TabHost) spec.findViewById(android.R.id.tabhost)).getSpecByTag("Ads & Sponsor") != null);
        assertTrue(asked("GET /bbappsa/?ViewLtweetPic=yes&sizem=yes"));
        assertTrue(shows("Diskon akhir tahun"));

        // a refresh sent to it reloads the tab's grid
        long loads = count("GET /bbappsa/?ViewLtweetPic=yes&sizem=yes");
        app.sendBroadcast(new Intent("com.vallemex.islamicpocketguide.CallToSpecList").putExtra("REFRESHGRID", true).putExtra("LZ", "-1"));
        assertTrue(run.runUntil(() -> count("GET /bbappsa/?ViewLtweetPic=yes&sizem=yes") > loads, 8000));

        click(R.id.btn_share_spec_list);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("IPG - Ada Aplikasi bagus nih, untuk meningkatkan amal Anda.", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://www.sharelink.example/"));
    }

    @Test
    public void promoFragmentShowsItsProductPairAndOpensOne() throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        for (int n = 1; n <= 2; n++) {
            args.putString("EXTRA_TITLE" + n, n == 1 ? "Gamis Katun" : "Gamis Sutra");
            args.putString("EXTRA_IMAGE" + n, base + "img/p" + n + ".jpg");
            args.putString("EXTRA_ACTION" + n, base + "toko.com/produk/P10" + n + "#d");
            args.putString("EXTRA_PRICE_BEFORE" + n, n == 1 ? "{strike}Rp 200.000" : "0");
            args.putString("EXTRA_PRICE" + n, n == 1 ? "Rp 150.000" : "Rp 300.000");
            args.putString("EXTRA_PROMO" + n, n == 1 ? "Diskon 25%" : "0");
        }
        MyFragment pair = new MyFragment();
        pair.setArguments(args);
        Activity host = run.top();
        host.getFragmentManager().beginTransaction().add(R.id.drawerLayout, pair).commitNow();
        View root = pair.getView();
        List<String> shown = allTexts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Gamis Katun", "Rp 200.000", "Rp 150.000", "Diskon 25%", "Gamis Sutra", "Rp 300.000")));
        assertTrue((((TextView) root.findViewById(R.id.item_1_pricebefore)).getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.GONE, root.findViewById(R.id.item_2_pricebefore).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.item_2_promo).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.item_3).getVisibility());
        assertTrue(asked("GET /img/p2.jpg"));

        root.findViewById(R.id.item_2).performClick();
        assertTrue(on(ProductDetail.class));
        assertEquals("P102", run.top().getIntent().getStringExtra("requestURL"));
        assertTrue(asked("GET /bbappsa/?prodzid=P102&general"));
    }

    @Test
    public void reviewFormChecksItsFieldsAndPostsTheReview() throws Exception {
        CommonLibrary.saveEntry("namauser", "Aisyah", "0");
        CommonLibrary.saveEntry("email", "aisyah@contoh.id", "0");
        answer("insnewsrevz", "ERR|Review gagal disimpan");
        detail(" ");
        click(R.id.commentView);
        assertTrue(on(PostReviewProd.class));
        Activity form = run.top();
        assertEquals("P100", form.getIntent().getStringExtra("idprodz"));
        assertEquals("Aisyah", ((EditText) form.findViewById(R.id.rNameUser)).getText().toString());
        click(R.id.submitView);
        assertEquals("silakan isi Review Anda ", ShadowToast.getTextOfLatestToast());
        type(form, R.id.commentInput, "Bahannya adem");
        type(form, R.id.emailInput, "aisyah");
        click(R.id.submitView);
        assertEquals("silakan isi e-Mail Anda dengan format yang benar\n contoh : nama@perusahaan.com", ShadowToast.getTextOfLatestToast());

        type(form, R.id.emailInput, "aisyah@contoh.id");
        type(form, R.id.titleInput, "Puas");
        ((android.widget.RatingBar) form.findViewById(R.id.rvalRating)).setRating(4);
        click(R.id.submitView);
        assertTrue(asked("POST /bbappsa/?insnewsrevz= [rComment=Bahannya adem, rEmail_usr_post=aisyah@contoh.id, rNameUser=Aisyah,"
                + " rtitlerevz=Puas, rvalRating=4.0, ProdRevzid=P100, submit_upload=0]"));
        assertTrue(run.runUntil(() -> "Review gagal disimpan".equals(dialog()), 8000));
        ok();
        assertFalse(form.isFinishing());

        answer("insnewsrevz", "OK|Terima kasih atas review Anda");
        click(R.id.submitView);
        assertTrue(run.runUntil(() -> "Terima kasih atas review Anda".equals(dialog()), 8000));
        ok();
        assertTrue(on(ProductDetail.class));
    }

    @Test
    public void orderStatusOpensTheTrackingPage() throws Exception {
        answer("trackingorderz", "Status Pesanan INV-77|1|Pesanan Anda sedang dikirim|.|.|.");
        // as the drawer's "Cek Status Pesanan Saya" opens it
        Activity track = open(TrackOrd.class, extras("requestURL", base, "intentLevel", 2, "backGroup", "," + base));
        click(R.id.imageButton2);
        assertEquals("Silakan masukkan kode pesanan terlebih dahulu", ShadowToast.getTextOfLatestToast());
        type(track, R.id.editText1, "INV-77");
        click(R.id.imageButton2);
        assertTrue(on(WebDisplay.class));
        assertEquals(base + "bbappsa/?trackingorderz=&trackord=INV-77", run.top().getIntent().getStringExtra("requestURL"));
        assertTrue(asked("GET /bbappsa/?trackingorderz=&trackord=INV-77"));
        ViewGroup page = run.top().findViewById(R.id.BannerPlaceLayout1);
        assertTrue(run.runUntil(() -> page.getChildCount() > 0 && page.getChildAt(0) instanceof WebView
                && html((WebView) page.getChildAt(0)).contains("Pesanan Anda sedang dikirim"), 8000));

        // an unknown order: the tracking page says so and closes
        answer("trackingorderz", "Status Pesanan|1|Maaf, data tidak ditemukan|.|.|.");
        run.top().finish();
        assertTrue(run.runUntil(() -> run.top() == track, 8000));
        type(track, R.id.editText1, "INV-00");
        click(R.id.imageButton2);
        assertTrue(asked("GET /bbappsa/?trackingorderz=&trackord=INV-00"));
        assertTrue(run.runUntil(() -> run.top() == track && "Maaf data tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }
}
