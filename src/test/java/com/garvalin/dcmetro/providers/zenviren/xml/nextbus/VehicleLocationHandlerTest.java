/*
 * Parses a two-vehicle XML body with the JDK's SAX parser into VehicleLocationHandler and checks
 * the vehicles it collects, in document order.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.nextbus;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class VehicleLocationHandlerTest {

	@Test
	public void speedTurnsToMphAndEveryVehicleGetsTheLastTime() throws Exception {
		// The second vehicle has an empty speedKmHr and no position. The lastTime element comes
		// after both vehicles, so its time has to be applied to vehicles already read.
		String body = "<body><vehicle id=\"8101\" routeTag=\"S2\" lat=\"38.9\" lon=\"-77.0\" speedKmHr=\"50\"/>"
				+ "<vehicle id=\"8102\" routeTag=\"S2\" speedKmHr=\"\"/><lastTime time=\"1420484400000\"/></body>";
		VehicleLocationHandler handler = new VehicleLocationHandler();
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), handler);

		assertEquals(2, handler.vehicles.size());
		assertEquals("8101", handler.vehicles.get(0).vehicleId);
		assertEquals("S2", handler.vehicles.get(0).routeId);
		// 50 km/h divided by 1.609344 is about 31.07, and the expected text is 31 mph.
		assertEquals("31 mph", handler.vehicles.get(0).speed);
		assertEquals("", handler.vehicles.get(1).speed);
		assertEquals("1420484400000", handler.vehicles.get(1).lastTime);
	}
}
