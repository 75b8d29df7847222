/*
 * Feeds a hand-written incidents document through a standard SAX parser into IncidentXmlHandler
 * and checks the RailIncident array left in handler.incidents.
 */
package app.zenviren.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncidentXmlHandlerTest {

	@Test
	public void lineCodesBecomeSortedNamesAndIncidentsSortByLine() throws Exception {
		// LinesAffected holds two-letter codes split by semicolons. The first incident has spaces
		// and a trailing separator, the second has neither, and the second carries only an id and
		// lines.
		String body = "<IncidentsResp><Incidents>"
				+ "<Incident><Description>Delays</Description><IncidentId>7</IncidentId>"
				+ "<LinesAffected>YL; GR;</LinesAffected><StartLocationFullName>Huntington</StartLocationFullName>"
				+ "<EndLocationFullName>King St</EndLocationFullName><PassengerDelay>10</PassengerDelay></Incident>"
				+ "<Incident><IncidentId>8</IncidentId><LinesAffected>RD; BL</LinesAffected></Incident>"
				+ "</Incidents></IncidentsResp>";
		IncidentXmlHandler handler = new IncidentXmlHandler();
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), handler);

		RailIncident[] incidents = handler.incidents;
		assertEquals(2, incidents.length);
		// Incident 8 (RD; BL) becomes Blue, Red and comes first, while incident 7 (YL; GR;)
		// becomes Green, Yellow. Names are therefore sorted within an incident and incidents by
		// their first line name.
		assertArrayEquals(new String[]{"Blue", "Red"}, incidents[0].lines);
		assertArrayEquals(new String[]{"Green", "Yellow"}, incidents[1].lines);
		assertEquals("Delays", incidents[1].description);
		assertEquals("Huntington", incidents[1].startLocationFullName);
		assertEquals("King St", incidents[1].endLocationFullName);
		assertEquals("10", incidents[1].passengerDelay);
	}
}
