/*
 * Runs mainApp on a three-line access.log and expects the pivot file to keep the two ordinary
 * requests and drop the crawler's. The bracketed timestamp is rewritten as year-month-day and time
 * with its offset.
 */
package root;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

public class mainAppTest {

	@Test
	public void lesRobotsSontEcartes() throws Exception {
		Files.write(Paths.get("access.log"), Arrays.asList(
				"127.0.0.1 - frank [10/Oct/2000:13:55:36 -0700] \"GET /a.gif HTTP/1.0\" 200 2326 \"http://x/start.html\" \"Mozilla/4.08 [en] (Win98; I ;Nav)\"",
				"66.249.66.1 - - [11/Oct/2000:01:02:03 +0000] \"GET /robots.txt HTTP/1.1\" 200 10 \"-\" \"Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)\"",
				"10.0.0.2 - - [12/Dec/2013:23:59:59 +0100] \"GET /aladin HTTP/1.1\" 404 0 \"-\" \"Firefox/25.0\""));
		mainApp.main(new String[] {"access.log"});
		// Each row has seven quoted fields: address, date, service, agent, then three empty ones.
		// The 404 line is kept, so the status code does not filter lines.
		assertEquals(Arrays.asList(
				"\"127.0.0.1\",\"2000-10-10 13:55:36 -0700\",\"Aladin\",\"Mozilla/4.08 [en] (Win98; I ;Nav)\",\"\",\"\",\"\"",
				"\"10.0.0.2\",\"2013-12-12 23:59:59 +0100\",\"Aladin\",\"Firefox/25.0\",\"\",\"\",\"\""),
				Files.readAllLines(Paths.get("renduLogsAladinsAuFormatPivot.log")));
	}
}
