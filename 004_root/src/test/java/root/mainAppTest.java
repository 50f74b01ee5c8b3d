/*
 * Checks that mainApp turns slash-dated log lines into pivot rows whose last field is the word
 * after the address's colon.
 */
package root;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

public class mainAppTest {

	@Test
	public void seuleSesameRemplitLIdEtLesLignesCourtesSontEcartees() throws Exception {
		Files.write(Paths.get("aladin.log"), Arrays.asList(
				"2013/10/10 13:55:36 a b 1.2.3.4: Sesame M31",
				"2013/10/12 09:00:00",
				"2013/10/11 08:00:00 a b 5.6.7.8: getImage x",
				"2013/10/11 09:00:00 a b 5.6.7.9: Sesame"));
		mainApp.main(new String[] {"aladin.log"});
		// The line holding only a date and time yields no row. Only Sesame followed by a word
		// fills the id field, so a bare Sesame leaves it empty.
		assertEquals(Arrays.asList(
				"\"1.2.3.4\",\"2013-10-10 13:55:36\",\"Aladin\",\"\",\"\",\"id=M31\",\"Sesame\"",
				"\"5.6.7.8\",\"2013-10-11 08:00:00\",\"Aladin\",\"\",\"\",\"\",\"getImage\"",
				"\"5.6.7.9\",\"2013-10-11 09:00:00\",\"Aladin\",\"\",\"\",\"\",\"Sesame\""),
				Files.readAllLines(Paths.get("renduAladinAuFormatPivot.log")));
	}
}
