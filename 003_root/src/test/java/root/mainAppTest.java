/*
 * Feeds mainApp logs made of blocks, each opened by a line starting with four dashes and followed
 * by agent and source lines. Checks the rows written to renduViziRAuFormatPivot.log.
 */
package root;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

public class mainAppTest {

	@Test
	public void deuxBlocsDonnentDeuxLignesPivot() throws Exception {
		Files.write(Paths.get("vizier.log"), Arrays.asList(
				"----VizieR 2013-10-10T13:55:36: a b c d (1.2.3.4)", "$AGENT Mozilla/5.0", "-source=I/239",
				"",
				"----VizieR 2013-10-11T08:00:01: a b c d (5.6.7.8)", "$AGENT curl/7.29", "-source=II/246"));
		mainApp.main(new String[] {"vizier.log"});
		// The address comes from the parentheses ending the header, the ISO timestamp loses its T,
		// and the source line loses its leading dash.
		assertEquals(Arrays.asList(
				"\"1.2.3.4\",\"2013-10-10 13:55:36\",\"VizieR\",\"Mozilla/5.0\",\"\",\"source=I/239\",\"\"",
				"\"5.6.7.8\",\"2013-10-11 08:00:01\",\"VizieR\",\"curl/7.29\",\"\",\"source=II/246\",\"\""),
				Files.readAllLines(Paths.get("renduViziRAuFormatPivot.log")));
	}

	@Test
	public void blocSansAgentEcarteEtBlocSansSourceEcritSansCatalogue() throws Exception {
		Files.write(Paths.get("vizier.log"), Arrays.asList(
				"----VizieR 2013-10-10T13:55:36: a b c d (1.2.3.4)", "-source=I/239",
				"",
				"----VizieR 2013-10-11T08:00:01: a b c d (5.6.7.8)", "$AGENT curl/7.29"));
		// The block without an agent line gives no row, while the block without a source line
		// gives a row with an empty sixth field.
		mainApp.main(new String[] {"vizier.log"});
		assertEquals(Arrays.asList("\"5.6.7.8\",\"2013-10-11 08:00:01\",\"VizieR\",\"curl/7.29\",\"\",\"\",\"\""),
				Files.readAllLines(Paths.get("renduViziRAuFormatPivot.log")));
	}
}
