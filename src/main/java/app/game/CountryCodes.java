package app.game;

public class CountryCodes {
	/**
	 * Maps a country code, a few language codes and some country names to a numeric index,
	 * ignoring case. Any input not listed, including null and empty, yields 0, so 0 means both
	 * "unknown" and "nothing given".
	 */
	public static int getCountryIndex(String c) {

		if (c == null) {
			return 0;
		}
		// This compares references, not contents, so it only catches the interned literal; an
		// empty string built at runtime still returns 0 later, because it matches no case.
		if (c == "") {
			return 0;
		}
		// Checks run in order and the first match wins, so a code listed twice only ever returns
		// its first index; moving an entry above another can change results.
		if (c.equalsIgnoreCase("IN")) {
			return 95;
		}
		if (c.equalsIgnoreCase("JP")) {
			return 104;
		}
		if (c.equalsIgnoreCase("KR")) {
			return 192;
		}
		if (c.equalsIgnoreCase("TW")) {
			return 204;
		}
		if (c.equalsIgnoreCase("HK")) {
			return 92;
		}
		if (c.equalsIgnoreCase("MY")) {
			return 125;
		}
		if (c.equalsIgnoreCase("US")) {
			return 222;
		}
		if (c.equalsIgnoreCase("BR")) {
			return 31;
		}
		if (c.equalsIgnoreCase("ES")) {
			return 193;
		}
		if (c.equalsIgnoreCase("TR")) {
			return 213;
		}
		if (c.equalsIgnoreCase("ID")) {
			return 96;
		}
		if (c.equalsIgnoreCase("EG")) {
			return 65;
		}
		if (c.equalsIgnoreCase("PH")) {
			return 166;
		}
		if (c.equalsIgnoreCase("RU")) {
			return 173;
		}
		if (c.equalsIgnoreCase("AZ")) {
			return 17;
		}
		if (c.equalsIgnoreCase("SA")) {
			return 179;
		}
		if (c.equalsIgnoreCase("RS")) {
			return 182;
		}
		if (c.equalsIgnoreCase("RO")) {
			return 172;
		}
		if (c.equalsIgnoreCase("CL")) {
			return 44;
		}
		if (c.equalsIgnoreCase("AR")) {
			return 11;
		}
		if (c.equalsIgnoreCase("DE")) {
			return 80;
		}
		if (c.equalsIgnoreCase("IT")) {
			return 102;
		}
		if (c.equalsIgnoreCase("CO")) {
			return 47;
		}
		if (c.equalsIgnoreCase("JO")) {
			return 106;
		}
		if (c.equalsIgnoreCase("PK")) {
			return 159;
		}
		if (c.equalsIgnoreCase("MX")) {
			return 132;
		}
		if (c.equalsIgnoreCase("CA")) {
			return 38;
		}
		if (c.equalsIgnoreCase("MA")) {
			return 139;
		}
		if (c.equalsIgnoreCase("BA")) {
			return 29;
		}
		if (c.equalsIgnoreCase("KG")) {
			return 111;
		}
		if (c.equalsIgnoreCase("KW")) {
			return 110;
		}
		if (c.equalsIgnoreCase("KZ")) {
			return 107;
		}
		if (c.equalsIgnoreCase("LV")) {
			return 113;
		}
		if (c.equalsIgnoreCase("SE")) {
			return 200;
		}
		if (c.equalsIgnoreCase("UY")) {
			return 223;
		}
		if (c.equalsIgnoreCase("BD")) {
			return 20;
		}
		if (c.equalsIgnoreCase("DZ")) {
			return 3;
		}
		if (c.equalsIgnoreCase("AE")) {
			return 219;
		}
		if (c.equalsIgnoreCase("OM")) {
			return 157;
		}
		if (c.equalsIgnoreCase("PL")) {
			return 167;
		}
		if (c.equalsIgnoreCase("IL")) {
			return 101;
		}
		if (c.equalsIgnoreCase("TH")) {
			return 207;
		}
		if (c.equalsIgnoreCase("LB")) {
			return 114;
		}
		if (c.equalsIgnoreCase("HU")) {
			return 93;
		}
		if (c.equalsIgnoreCase("BH")) {
			return 19;
		}
		if (c.equalsIgnoreCase("LK")) {
			return 194;
		}
		if (c.equalsIgnoreCase("AO")) {
			return 6;
		}
		if (c.equalsIgnoreCase("AT")) {
			return 16;
		}
		// FR returns 76 here, so the later GP entry, also 76, maps two codes to one index.
		if (c.equalsIgnoreCase("FR")) {
			return 76;
		}
		if (c.equalsIgnoreCase("NL")) {
			return 147;
		}
		if (c.equalsIgnoreCase("AU")) {
			return 15;
		}
		if (c.equalsIgnoreCase("BG")) {
			return 33;
		}
		if (c.equalsIgnoreCase("GB")) {
			return 220;
		}
		if (c.equalsIgnoreCase("PY")) {
			return 164;
		}
		if (c.equalsIgnoreCase("QA")) {
			return 170;
		}
		if (c.equalsIgnoreCase("VE")) {
			return 227;
		}
		if (c.equalsIgnoreCase("ZA")) {
			return 191;
		}
		if (c.equalsIgnoreCase("CR")) {
			return 53;
		}
		if (c.equalsIgnoreCase("DO")) {
			return 62;
		}
		if (c.equalsIgnoreCase("LT")) {
			return 119;
		}
		if (c.equalsIgnoreCase("PE")) {
			return 165;
		}
		if (c.equalsIgnoreCase("BY")) {
			return 22;
		}
		if (c.equalsIgnoreCase("CZ")) {
			return 58;
		}
		if (c.equalsIgnoreCase("GR")) {
			return 83;
		}
		if (c.equalsIgnoreCase("IQ")) {
			return 98;
		}
		if (c.equalsIgnoreCase("IS")) {
			return 94;
		}
		if (c.equalsIgnoreCase("LA")) {
			return 112;
		}
		if (c.equalsIgnoreCase("LU")) {
			return 120;
		}
		if (c.equalsIgnoreCase("SG")) {
			return 185;
		}
		if (c.equalsIgnoreCase("SI")) {
			return 187;
		}
		if (c.equalsIgnoreCase("TJ")) {
			return 205;
		}
		if (c.equalsIgnoreCase("TN")) {
			return 212;
		}
		if (c.equalsIgnoreCase("UA")) {
			return 218;
		}

		if (c.equalsIgnoreCase("IR")) {
			return 97;
		}

		if (c.equalsIgnoreCase("SD")) {
			return 197;
		}

		if (c.equalsIgnoreCase("BE")) {
			return 23;
		}

		if (c.equalsIgnoreCase("CH")) {
			return 201;
		}

		if (c.equalsIgnoreCase("CN")) {
			return 45;
		}

		if (c.equalsIgnoreCase("DK")) {
			return 59;
		}

		if (c.equalsIgnoreCase("FI")) {
			return 75;
		}

		if (c.equalsIgnoreCase("NZ")) {
			return 148;
		}

		if (c.equalsIgnoreCase("NO")) {
			return 155;
		}

		if (c.equalsIgnoreCase("PT")) {
			return 168;
		}

		if (c.equalsIgnoreCase("LY")) {
			return 117;
		}

		
		
		if (c.equalsIgnoreCase("AL")) {
			return 2;
		}
		if (c.equalsIgnoreCase("AS")) {
			return 4;
		}
		if (c.equalsIgnoreCase("AD")) {
			return 5;
		}
		if (c.equalsIgnoreCase("AI")) {
			return 7;
		}
		if (c.equalsIgnoreCase("AQ")) {
			return 8;
		}
		if (c.equalsIgnoreCase("AG")) {
			return 9;
		}
		if (c.equalsIgnoreCase("AM")) {
			return 12;
		}
		if (c.equalsIgnoreCase("AW")) {
			return 13;
		}
		if (c.equalsIgnoreCase("BS")) {
			return 18;
		}
		if (c.equalsIgnoreCase("BB")) {
			return 21;
		}
		if (c.equalsIgnoreCase("BZ")) {
			return 24;
		}
		if (c.equalsIgnoreCase("BJ")) {
			return 25;
		}
		if (c.equalsIgnoreCase("BM")) {
			return 26;
		}
		if (c.equalsIgnoreCase("BT")) {
			return 27;
		}
		if (c.equalsIgnoreCase("BO")) {
			return 28;
		}
		if (c.equalsIgnoreCase("BW")) {
			return 30;
		}
		if (c.equalsIgnoreCase("BN")) {
			return 32;
		}
		if (c.equalsIgnoreCase("BF")) {
			return 34;
		}
		if (c.equalsIgnoreCase("BI")) {
			return 35;
		}
		if (c.equalsIgnoreCase("KH")) {
			return 36;
		}
		if (c.equalsIgnoreCase("CM")) {
			return 37;
		}
		if (c.equalsIgnoreCase("CV")) {
			return 39;
		}
		if (c.equalsIgnoreCase("KY")) {
			return 41;
		}
		if (c.equalsIgnoreCase("CF")) {
			return 42;
		}
		if (c.equalsIgnoreCase("TD")) {
			return 43;
		}
		if (c.equalsIgnoreCase("KM")) {
			return 49;
		}
		if (c.equalsIgnoreCase("CG")) {
			return 50;
		}
		if (c.equalsIgnoreCase("CK")) {
			return 52;
		}
		if (c.equalsIgnoreCase("CI")) {
			return 54;
		}
		if (c.equalsIgnoreCase("HR")) {
			return 55;
		}
		if (c.equalsIgnoreCase("CU")) {
			return 56;
		}
		if (c.equalsIgnoreCase("CY")) {
			return 57;
		}
		if (c.equalsIgnoreCase("DJ")) {
			return 60;
		}
		if (c.equalsIgnoreCase("DM")) {
			return 61;
		}
		if (c.equalsIgnoreCase("EC")) {
			return 64;
		}
		if (c.equalsIgnoreCase("SV")) {
			return 66;
		}
		if (c.equalsIgnoreCase("GQ")) {
			return 68;
		}
		if (c.equalsIgnoreCase("ER")) {
			return 69;
		}
		if (c.equalsIgnoreCase("EE")) {
			return 70;
		}
		if (c.equalsIgnoreCase("ET")) {
			return 71;
		}
		if (c.equalsIgnoreCase("FO")) {
			return 73;
		}
		if (c.equalsIgnoreCase("FJ")) {
			return 74;
		}
		// Shares 76 with FR, RE and NC, so a reverse lookup from the index cannot tell which code
		// was passed.
		if (c.equalsIgnoreCase("GP")) {
			return 76;
		}
		if (c.equalsIgnoreCase("GA")) {
			return 77;
		}
		if (c.equalsIgnoreCase("GM")) {
			return 78;
		}
		if (c.equalsIgnoreCase("GE")) {
			return 79;
		}
		if (c.equalsIgnoreCase("GH")) {
			return 81;
		}
		if (c.equalsIgnoreCase("GI")) {
			return 82;
		}
		if (c.equalsIgnoreCase("GD")) {
			return 84;
		}
		if (c.equalsIgnoreCase("GU")) {
			return 85;
		}
		if (c.equalsIgnoreCase("GT")) {
			return 86;
		}
		if (c.equalsIgnoreCase("GN")) {
			return 87;
		}
		if (c.equalsIgnoreCase("GW")) {
			return 88;
		}
		if (c.equalsIgnoreCase("GY")) {
			return 89;
		}
		if (c.equalsIgnoreCase("HT")) {
			return 90;
		}
		if (c.equalsIgnoreCase("HN")) {
			return 91;
		}
		if (c.equalsIgnoreCase("IE")) {
			return 99;
		}
		if (c.equalsIgnoreCase("JM")) {
			return 103;
		}
		if (c.equalsIgnoreCase("JE")) {
			return 105;
		}
		if (c.equalsIgnoreCase("KE")) {
			return 108;
		}
		if (c.equalsIgnoreCase("KI")) {
			return 109;
		}
		if (c.equalsIgnoreCase("LS")) {
			return 115;
		}
		if (c.equalsIgnoreCase("LR")) {
			return 116;
		}
		if (c.equalsIgnoreCase("LI")) {
			return 118;
		}
		if (c.equalsIgnoreCase("MO")) {
			return 121;
		}
		if (c.equalsIgnoreCase("MK")) {
			return 122;
		}
		if (c.equalsIgnoreCase("MG")) {
			return 123;
		}
		if (c.equalsIgnoreCase("MW")) {
			return 124;
		}
		if (c.equalsIgnoreCase("MV")) {
			return 126;
		}
		if (c.equalsIgnoreCase("ML")) {
			return 127;
		}
		if (c.equalsIgnoreCase("MT")) {
			return 128;
		}
		if (c.equalsIgnoreCase("MH")) {
			return 129;
		}
		if (c.equalsIgnoreCase("MR")) {
			return 130;
		}
		if (c.equalsIgnoreCase("MU")) {
			return 131;
		}
		if (c.equalsIgnoreCase("FM")) {
			return 133;
		}
		if (c.equalsIgnoreCase("MD")) {
			return 134;
		}
		if (c.equalsIgnoreCase("MC")) {
			return 135;
		}
		if (c.equalsIgnoreCase("MN")) {
			return 136;
		}
		if (c.equalsIgnoreCase("ME")) {
			return 137;
		}
		if (c.equalsIgnoreCase("MS")) {
			return 138;
		}
		if (c.equalsIgnoreCase("MZ")) {
			return 140;
		}
		if (c.equalsIgnoreCase("MM")) {
			return 141;
		}
		if (c.equalsIgnoreCase("NA")) {
			return 142;
		}
		if (c.equalsIgnoreCase("NR")) {
			return 144;
		}
		if (c.equalsIgnoreCase("NP")) {
			return 145;
		}
		if (c.equalsIgnoreCase("NI")) {
			return 149;
		}
		if (c.equalsIgnoreCase("NE")) {
			return 150;
		}
		if (c.equalsIgnoreCase("NG")) {
			return 151;
		}
		if (c.equalsIgnoreCase("PW")) {
			return 160;
		}
		if (c.equalsIgnoreCase("PS")) {
			return 161;
		}
		if (c.equalsIgnoreCase("PA")) {
			return 162;
		}
		if (c.equalsIgnoreCase("PG")) {
			return 163;
		}
		

		if (c.equalsIgnoreCase("PR")) {
			return 169;
		}
		if (c.equalsIgnoreCase("RW")) {
			return 174;
		}
		if (c.equalsIgnoreCase("LC")) {
			return 175;
		}
		if (c.equalsIgnoreCase("WS")) {
			return 176;
		}
		if (c.equalsIgnoreCase("SM")) {
			return 177;
		}
		if (c.equalsIgnoreCase("ST")) {
			return 178;
		}
		if (c.equalsIgnoreCase("SN")) {
			return 181;
		}
		if (c.equalsIgnoreCase("SC")) {
			return 183;
		}
		if (c.equalsIgnoreCase("SL")) {
			return 184;
		}
		if (c.equalsIgnoreCase("SK")) {
			return 186;
		}
		if (c.equalsIgnoreCase("SB")) {
			return 188;
		}
		if (c.equalsIgnoreCase("SO")) {
			return 190;
		}
		if (c.equalsIgnoreCase("KN")) {
			return 195;
		}
		if (c.equalsIgnoreCase("VC")) {
			return 196;
		}
		if (c.equalsIgnoreCase("SR")) {
			return 198;
		}
		if (c.equalsIgnoreCase("SZ")) {
			return 199;
		}
		if (c.equalsIgnoreCase("SY")) {
			return 202;
		}
		if (c.equalsIgnoreCase("PF")) {
			return 203;
		}
		if (c.equalsIgnoreCase("TZ")) {
			return 206;
		}
		if (c.equalsIgnoreCase("TL")) {
			return 208;
		}
		if (c.equalsIgnoreCase("TG")) {
			return 209;
		}
		if (c.equalsIgnoreCase("TO")) {
			return 210;
		}
		if (c.equalsIgnoreCase("TT")) {
			return 211;
		}

		if (c.equalsIgnoreCase("TM")) {
			return 214;
		}
		if (c.equalsIgnoreCase("TC")) {
			return 215;
		}
		if (c.equalsIgnoreCase("TV")) {
			return 216;
		}
		if (c.equalsIgnoreCase("UG")) {
			return 217;
		}

		if (c.equalsIgnoreCase("UZ")) {
			return 224;
		}
		if (c.equalsIgnoreCase("VU")) {
			return 225;
		}
		if (c.equalsIgnoreCase("VA")) {
			return 226;
		}
		if (c.equalsIgnoreCase("VN")) {
			return 228;
		}

		if (c.equalsIgnoreCase("VG")) {
			return 229;
		}
		if (c.equalsIgnoreCase("VI")) {
			return 230;
		}

		if (c.equalsIgnoreCase("EH")) {
			return 232;
		}
		if (c.equalsIgnoreCase("YE")) {
			return 233;
		}
		if (c.equalsIgnoreCase("ZM")) {
			return 234;
		}
		if (c.equalsIgnoreCase("ZW")) {
			return 235;
		}
		if (c.equalsIgnoreCase("AF")) {
			return 236;
		}

		// Aliases, language codes and names mapped onto existing indices
		if (c.equalsIgnoreCase("UK")) {
			return 220;
		}
		if (c.equalsIgnoreCase("EN")) {
			return 222;
		}
		if (c.equalsIgnoreCase("ZH")) {
			return 45;
		}
		// DX yields the same index as GB, not an index of its own.
		if (c.equalsIgnoreCase("DX")) {
			return 220;
		}
		if (c.equalsIgnoreCase("FA")) {
			return 97;
		}
		if (c.equalsIgnoreCase("RE")) {
			return 76;
		}
		if (c.equalsIgnoreCase("CS")) {
			return 58;
		}
		if (c.equalsIgnoreCase("LO")) {
			return 112;
		}
		// XX yields the same index as US.
		if (c.equalsIgnoreCase("XX")) {
			return 222;
		}
		if (c.equalsIgnoreCase("HI")) {
			return 95;
		}
		if (c.equalsIgnoreCase("JA")) {
			return 104;
		}
		// Full names are matched as whole strings with equalsIgnoreCase, so "Jordan" and "JORDAN"
		// match but "Jordan " with a trailing space does not.
		if (c.equalsIgnoreCase("JORDAN")) {
			return 106;
		}
		if (c.equalsIgnoreCase("IRAN")) {
			return 97;
		}
		if (c.equalsIgnoreCase("EGYPT")) {
			return 65;
		}
		if (c.equalsIgnoreCase("IRAQ")) {
			return 98;
		}
		
		// EU returns 72, a value no two-letter country above uses.
		if (c.equalsIgnoreCase("EU")) {
			return 72;
		}
		if (c.equalsIgnoreCase("NC")) {
			return 76;
		}
		if (c.equalsIgnoreCase("GL")) {
			return 231;
		}
		if (c.equalsIgnoreCase("CD")) {
			return 51;
		}
		if (c.equalsIgnoreCase("KP")) {
			return 152;
		}
		
		

		// Fallback for every unmatched input; callers cannot tell a bad code from an empty one.
		return 0;

	}
}
