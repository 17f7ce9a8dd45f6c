/*
 * Checks the CPPFunction entry points against a launched Noah activity. These are counting and
 * copying the bundled UI assets, showing and removing the web view overlay, and opening the
 * browser. Each test builds Noah first because its onCreate stores the activity in Noah.context
 * and hands it to SDKCenter and UIWebViewHelper, which the calls under test go through. Asset
 * tests write into a per-test temporary folder. The web view test runs queued main-thread work by
 * idling the main looper.
 */
package com.elravo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elravo.platforms.SDKCenter;
import com.elravo.qihoo.Noah;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CPPFunctionTest {
	/**
	 * The rule makes a fresh folder for each test and deletes it afterwards, so copies from one
	 * test never satisfy another test's checks.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private Noah noah;

	@Before
	public void launch() {
		// setup() drives Noah through its create, start and resume steps, so the static context is
		// set before any CPPFunction call.
		noah = Robolectric.buildActivity(Noah.class).setup().get();
	}

	@Test
	public void getFileCountCountsTheFilesOfUIAndItsSubFolders() {
		CPPFunction.GetFileCount();
		// title.txt, buttons/start.txt and buttons/quit.txt; ".note" has its dot first, so it counts as a folder
		assertEquals(3, XDFile.fileCount_);
	}

	@Test
	public void copyAssetsFromToWritesEachFileOfTheFolder() throws Exception {
		File to = temp.newFolder("buttons");
		// This form takes the source with its "assets/" prefix and both paths ending in a slash.
		// The target folder is made beforehand.
		CPPFunction.CopyAssetsFromTo("assets/UI/buttons/", to.getPath() + "/");
		assertEquals("start\n", read(new File(to, "start.txt")));
		assertEquals("quit\n", read(new File(to, "quit.txt")));
	}

	@Test
	public void copyAssetsTakesAPathWithoutPrefixOrSlashAndCopiesAnyDottedNameAsAFile() throws Exception {
		File to = new File(temp.getRoot(), "UI");
		// This form takes the bare folder name "UI". Its target folder is not created here, so the
		// test expects the copy to make it. The ".note" check shows that a name starting with a
		// dot is still copied as a file.
		XDFile.CopyAssets("UI", to.getPath());
		assertEquals("Noah\n", read(new File(to, "title.txt")));
		assertEquals("hidden\n", read(new File(to, ".note")));
	}

	@Test
	public void copyAssetFromToWritesThatFile() throws Exception {
		File to = new File(temp.getRoot(), "title.txt");
		CPPFunction.CopyAssetFromTo("assets/UI/title.txt", to.getPath());
		assertEquals("Noah\n", read(to));
		// After the content matches, the copy must have left no file descriptor open on the
		// target.
		assertFalse(isOpen(to));
	}

	/**
	 * Scans the process's descriptor links under /proc/self/fd and compares each link target with
	 * the file's canonical path. The canonical form matters because the links point at resolved
	 * paths. This only works where /proc exists; elsewhere opening the directory throws.
	 */
	private static boolean isOpen(File file) throws Exception {
		Path path = file.getCanonicalFile().toPath();
		try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path descriptor : descriptors) {
				if (Files.isSymbolicLink(descriptor) && path.equals(Files.readSymbolicLink(descriptor)))
					return true;
			}
		}
		return false;
	}

	@Test
	public void showWebViewLoadsThePageOverNoahAndDeleteWebViewTakesItAway() {
		CPPFunction.showWebView("http://127.0.0.1/notice.html", 10, 20, 300, 200);
		// Runs the work that showWebView queued on the main thread, so the view exists and is
		// attached before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = UIWebViewHelper.m_webView;
		assertEquals("http://127.0.0.1/notice.html", shadowOf(web).getLastLoadedUrl());
		// Sharing Noah's decor view as its root proves the web view was added into Noah's own
		// window.
		assertSame(noah.getWindow().getDecorView(), web.getRootView());
		LinearLayout.LayoutParams place = (LinearLayout.LayoutParams) web.getLayoutParams();
		// The x and y arguments, 10 and 20, become the left and top margins. The 300 and 200
		// become the width and height.
		assertArrayEquals(new int[] { 10, 20, 300, 200 }, new int[] { place.leftMargin, place.topMargin, place.width, place.height });
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Finishing the page load must dismiss the loading dialog that showWebView opened.
		client.onPageFinished(web, "http://127.0.0.1/notice.html");
		assertFalse(loading.isShowing());

		// Returning true means the client loads the link in the same view itself, and a new
		// loading dialog is shown for it.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/next.html"));
		assertEquals("http://127.0.0.1/next.html", shadowOf(web).getLastLoadedUrl());
		Dialog loadingNext = ShadowDialog.getLatestDialog();
		assertTrue(loadingNext.isShowing());

		// Removing the view must detach it, destroy it and dismiss the dialog still open for the
		// unfinished second page.
		CPPFunction.deleteWebView();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(web.getParent());
		assertTrue(shadowOf(web).wasDestroyCalled());
		assertFalse(loadingNext.isShowing());
	}

	@Test
	public void openUrlAndOpenURLStartTheBrowserOnTheUrl() {
		CPPFunction.openUrl("http://127.0.0.1/a");
		assertBrowserOpened("http://127.0.0.1/a");
		SDKCenter.openURL("http://127.0.0.1/b");
		assertBrowserOpened("http://127.0.0.1/b");
	}

	private void assertBrowserOpened(String url) {
		// getNextStartedActivity takes the intent off the queue, so each call checks only the
		// launch that the preceding call caused.
		Intent browse = shadowOf(noah).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(url, browse.getDataString());
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
