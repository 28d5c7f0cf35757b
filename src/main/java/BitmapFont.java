/*
 * Renders ASCII text in a fixed 5 by 7 pixel font, drawn from a single 470 by 7 ARGB strip image
 * that holds every glyph side by side. A static table packs two pixels into each entry, and the
 * constructor expands it into a pixel array. While expanding, the constructor records which
 * positions hold foreground and which hold background, then copies the array into the image's
 * raster. drawText and drawTextCentered walk a string, and drawChar copies each character's
 * 5-column slice of the strip, stretched by the current scale. setColors later rewrites only the
 * recorded positions and uploads the array again, so transparent pixels and layout never change.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * Each instance keeps the strip image, its pixel array and raster, the two index arrays, and
 * scale; colorCodes is shared by all instances and is read only by the constructor.
 */
final class BitmapFont {
	/**
	 * The 470 by 7 strip holding the glyphs; drawChar reads 5-column slices from it, and setColors
	 * changes its contents through raster.
	 */
	private BufferedImage image;

	/**
	 * Integer magnification for both glyph size and character advance; it starts at 1 and is never
	 * range-checked, so with 0 every character gets the same x and a destination rectangle of zero
	 * size.
	 */
	private int scale = 1;
	/**
	 * Row-major ARGB copy of the whole strip, 3290 ints, so pixel (x, y) sits at y * 470 + x; it
	 * is kept after construction because setColors edits it and uploads all of it again.
	 */
	private int pixels[] = new int[470 * 7];
	/**
	 * Positions in pixels whose code was 1 when the table was expanded, in ascending order;
	 * setColors writes the new foreground into exactly these.
	 */
	private int foregroundIndices[];
	/**
	 * Positions whose code was 0, in ascending order; transparent positions are in neither array
	 * and are never recolored.
	 */
	private int backgroundIndices[];

	/**
	 * Raster of image; writing pixels into it changes what later drawImage calls show without
	 * building a new image.
	 */
	private WritableRaster raster;

	// Two pixels per entry: tens digit is the first pixel, units digit the second
	// (0 = background, 1 = foreground, 2 = transparent).
	private static final byte colorCodes[] = new byte[470 / 2 * 7];

	static {
		// Entries not assigned here keep Java's default 0, which decodes as two background pixels.
		// Entry k covers pixels 2k and 2k + 1, and since 470 is even both lie in row k / 235, at
		// columns 2(k mod 235) and the next one. The table's 1645 entries cover the 3290-pixel
		// strip exactly.
		colorCodes[0] = 20;
		colorCodes[2] = 20;
		colorCodes[7] = 2;
		colorCodes[9] = 2;
		colorCodes[12] = 2;
		colorCodes[14] = 2;
		colorCodes[15] = 20;
		colorCodes[17] = 22;
		colorCodes[19] = 2;
		colorCodes[20] = 20;
		colorCodes[22] = 22;
		colorCodes[24] = 2;
		colorCodes[25] = 22;
		colorCodes[26] = 22;
		colorCodes[27] = 22;
		colorCodes[28] = 22;
		colorCodes[29] = 22;
		colorCodes[30] = 22;
		colorCodes[31] = 22;
		colorCodes[32] = 22;
		colorCodes[33] = 22;
		colorCodes[34] = 22;
		colorCodes[35] = 22;
		colorCodes[40] = 22;
		colorCodes[62] = 2;
		colorCodes[64] = 2;
		colorCodes[65] = 20;
		colorCodes[67] = 22;
		colorCodes[68] = 20;
		colorCodes[70] = 22;
		colorCodes[71] = 22;
		colorCodes[72] = 20;
		colorCodes[74] = 22;
		colorCodes[77] = 22;
		colorCodes[79] = 2;
		colorCodes[80] = 20;
		colorCodes[82] = 20;
		colorCodes[84] = 2;
		colorCodes[85] = 20;
		colorCodes[87] = 20;
		colorCodes[89] = 2;
		colorCodes[95] = 20;
		colorCodes[100] = 20;
		colorCodes[102] = 22;
		colorCodes[103] = 20;
		colorCodes[109] = 22;
		colorCodes[115] = 20;
		colorCodes[117] = 20;
		colorCodes[119] = 2;
		colorCodes[120] = 20;
		colorCodes[122] = 20;
		colorCodes[124] = 2;
		colorCodes[125] = 20;
		colorCodes[147] = 20;
		colorCodes[150] = 20;
		colorCodes[152] = 2;
		colorCodes[154] = 2;
		colorCodes[155] = 22;
		colorCodes[156] = 22;
		colorCodes[157] = 20;
		colorCodes[159] = 2;
		colorCodes[160] = 20;
		colorCodes[162] = 20;
		colorCodes[164] = 22;
		colorCodes[165] = 22;
		colorCodes[166] = 22;
		colorCodes[167] = 22;
		colorCodes[168] = 20;
		colorCodes[170] = 22;
		colorCodes[171] = 22;
		colorCodes[172] = 22;
		colorCodes[173] = 20;
		colorCodes[175] = 22;
		colorCodes[179] = 22;
		colorCodes[180] = 20;
		colorCodes[182] = 22;
		colorCodes[183] = 20;
		colorCodes[186] = 2;
		colorCodes[187] = 22;
		colorCodes[189] = 2;
		colorCodes[190] = 22;
		colorCodes[191] = 22;
		colorCodes[192] = 22;
		colorCodes[193] = 22;
		colorCodes[194] = 22;
		colorCodes[195] = 22;
		colorCodes[196] = 22;
		colorCodes[197] = 22;
		colorCodes[198] = 22;
		colorCodes[199] = 22;
		colorCodes[200] = 22;
		colorCodes[201] = 22;
		colorCodes[202] = 22;
		colorCodes[203] = 22;
		colorCodes[204] = 22;
		colorCodes[205] = 22;
		colorCodes[206] = 22;
		colorCodes[207] = 22;
		colorCodes[209] = 2;
		colorCodes[210] = 22;
		colorCodes[211] = 22;
		colorCodes[212] = 22;
		colorCodes[213] = 22;
		colorCodes[214] = 22;
		colorCodes[215] = 22;
		colorCodes[216] = 22;
		colorCodes[217] = 22;
		colorCodes[218] = 22;
		colorCodes[219] = 22;
		colorCodes[220] = 22;
		colorCodes[221] = 22;
		colorCodes[222] = 22;
		colorCodes[223] = 22;
		colorCodes[224] = 22;
		colorCodes[225] = 20;
		colorCodes[227] = 2;
		colorCodes[229] = 2;
		colorCodes[232] = 20;
		colorCodes[234] = 2;
		colorCodes[235] = 20;
		colorCodes[236] = 10;
		colorCodes[237] = 20;
		colorCodes[238] = 10;
		colorCodes[239] = 10;
		colorCodes[240] = 1;
		colorCodes[241] = 1;
		colorCodes[243] = 1;
		colorCodes[245] = 1;
		colorCodes[246] = 1;
		colorCodes[248] = 1;
		colorCodes[250] = 20;
		colorCodes[251] = 10;
		colorCodes[252] = 20;
		colorCodes[253] = 1;
		colorCodes[254] = 2;
		colorCodes[255] = 20;
		colorCodes[256] = 10;
		colorCodes[258] = 1;
		colorCodes[260] = 20;
		colorCodes[262] = 22;
		colorCodes[263] = 22;
		colorCodes[264] = 22;
		colorCodes[265] = 22;
		colorCodes[266] = 22;
		colorCodes[267] = 22;
		colorCodes[268] = 22;
		colorCodes[269] = 22;
		colorCodes[270] = 22;
		colorCodes[271] = 1;
		colorCodes[273] = 11;
		colorCodes[274] = 10;
		colorCodes[275] = 20;
		colorCodes[276] = 1;
		colorCodes[278] = 11;
		colorCodes[279] = 10;
		colorCodes[280] = 1;
		colorCodes[281] = 11;
		colorCodes[283] = 10;
		colorCodes[284] = 10;
		colorCodes[285] = 1;
		colorCodes[286] = 11;
		colorCodes[288] = 11;
		colorCodes[289] = 10;
		colorCodes[290] = 1;
		colorCodes[291] = 11;
		colorCodes[293] = 11;
		colorCodes[294] = 10;
		colorCodes[295] = 1;
		colorCodes[296] = 11;
		colorCodes[297] = 2;
		colorCodes[298] = 1;
		colorCodes[299] = 2;
		colorCodes[300] = 20;
		colorCodes[301] = 10;
		colorCodes[302] = 22;
		colorCodes[304] = 10;
		colorCodes[308] = 10;
		colorCodes[309] = 2;
		colorCodes[310] = 1;
		colorCodes[311] = 10;
		colorCodes[313] = 1;
		colorCodes[316] = 10;
		colorCodes[318] = 11;
		colorCodes[321] = 10;
		colorCodes[323] = 11;
		colorCodes[325] = 1;
		colorCodes[326] = 11;
		colorCodes[328] = 11;
		colorCodes[329] = 10;
		colorCodes[331] = 11;
		colorCodes[333] = 10;
		colorCodes[334] = 10;
		colorCodes[335] = 20;
		colorCodes[336] = 10;
		colorCodes[337] = 22;
		colorCodes[338] = 20;
		colorCodes[339] = 10;
		colorCodes[340] = 1;
		colorCodes[341] = 1;
		colorCodes[343] = 10;
		colorCodes[344] = 22;
		colorCodes[345] = 1;
		colorCodes[346] = 1;
		colorCodes[348] = 10;
		colorCodes[349] = 10;
		colorCodes[351] = 10;
		colorCodes[353] = 11;
		colorCodes[356] = 10;
		colorCodes[358] = 11;
		colorCodes[361] = 11;
		colorCodes[363] = 11;
		colorCodes[364] = 10;
		colorCodes[365] = 1;
		colorCodes[366] = 1;
		colorCodes[368] = 10;
		colorCodes[369] = 10;
		colorCodes[370] = 1;
		colorCodes[371] = 1;
		colorCodes[373] = 10;
		colorCodes[374] = 10;
		colorCodes[375] = 1;
		colorCodes[376] = 1;
		colorCodes[378] = 11;
		colorCodes[379] = 10;
		colorCodes[380] = 1;
		colorCodes[381] = 10;
		colorCodes[382] = 20;
		colorCodes[383] = 10;
		colorCodes[384] = 10;
		colorCodes[385] = 20;
		colorCodes[386] = 11;
		colorCodes[388] = 1;
		colorCodes[390] = 22;
		colorCodes[391] = 22;
		colorCodes[392] = 20;
		colorCodes[393] = 11;
		colorCodes[394] = 2;
		colorCodes[395] = 20;
		colorCodes[396] = 10;
		colorCodes[398] = 10;
		colorCodes[399] = 22;
		colorCodes[400] = 22;
		colorCodes[401] = 22;
		colorCodes[402] = 22;
		colorCodes[403] = 20;
		colorCodes[404] = 10;
		colorCodes[405] = 20;
		colorCodes[407] = 2;
		colorCodes[409] = 10;
		colorCodes[411] = 1;
		colorCodes[413] = 10;
		colorCodes[414] = 22;
		colorCodes[415] = 20;
		colorCodes[416] = 10;
		colorCodes[417] = 22;
		colorCodes[418] = 20;
		colorCodes[419] = 10;
		colorCodes[420] = 1;
		colorCodes[421] = 2;
		colorCodes[422] = 22;
		colorCodes[423] = 1;
		colorCodes[424] = 2;
		colorCodes[425] = 22;
		colorCodes[426] = 22;
		colorCodes[427] = 22;
		colorCodes[428] = 22;
		colorCodes[429] = 22;
		colorCodes[430] = 22;
		colorCodes[431] = 22;
		colorCodes[432] = 20;
		colorCodes[434] = 2;
		colorCodes[435] = 20;
		colorCodes[437] = 2;
		colorCodes[438] = 22;
		colorCodes[439] = 22;
		colorCodes[440] = 20;
		colorCodes[443] = 1;
		colorCodes[445] = 22;
		colorCodes[446] = 22;
		colorCodes[447] = 22;
		colorCodes[448] = 22;
		colorCodes[449] = 22;
		colorCodes[450] = 22;
		colorCodes[451] = 22;
		colorCodes[452] = 22;
		colorCodes[453] = 22;
		colorCodes[454] = 22;
		colorCodes[455] = 22;
		colorCodes[456] = 22;
		colorCodes[457] = 22;
		colorCodes[458] = 22;
		colorCodes[459] = 22;
		colorCodes[460] = 20;
		colorCodes[461] = 11;
		colorCodes[462] = 2;
		colorCodes[463] = 1;
		colorCodes[464] = 2;
		colorCodes[465] = 1;
		colorCodes[466] = 10;
		colorCodes[467] = 20;
		colorCodes[468] = 11;
		colorCodes[470] = 20;
		colorCodes[471] = 10;
		colorCodes[472] = 20;
		colorCodes[473] = 10;
		colorCodes[474] = 10;
		colorCodes[475] = 1;
		colorCodes[476] = 11;
		colorCodes[478] = 11;
		colorCodes[479] = 10;
		colorCodes[481] = 1;
		colorCodes[483] = 10;
		colorCodes[484] = 10;
		colorCodes[485] = 20;
		colorCodes[486] = 10;
		colorCodes[487] = 20;
		colorCodes[488] = 10;
		colorCodes[489] = 2;
		colorCodes[490] = 20;
		colorCodes[491] = 1;
		colorCodes[493] = 11;
		colorCodes[494] = 10;
		colorCodes[496] = 10;
		colorCodes[497] = 2;
		colorCodes[498] = 22;
		colorCodes[499] = 22;
		colorCodes[502] = 2;
		colorCodes[503] = 22;
		colorCodes[504] = 22;
		colorCodes[505] = 20;
		colorCodes[506] = 1;
		colorCodes[508] = 10;
		colorCodes[509] = 10;
		colorCodes[510] = 20;
		colorCodes[511] = 11;
		colorCodes[514] = 10;
		colorCodes[516] = 1;
		colorCodes[518] = 10;
		colorCodes[519] = 10;
		colorCodes[520] = 1;
		colorCodes[523] = 10;
		colorCodes[526] = 1;
		colorCodes[528] = 10;
		colorCodes[529] = 10;
		colorCodes[530] = 1;
		colorCodes[531] = 1;
		colorCodes[532] = 2;
		colorCodes[534] = 2;
		colorCodes[535] = 20;
		colorCodes[537] = 20;
		colorCodes[538] = 1;
		colorCodes[540] = 1;
		colorCodes[541] = 11;
		colorCodes[543] = 1;
		colorCodes[546] = 1;
		colorCodes[548] = 10;
		colorCodes[549] = 10;
		colorCodes[550] = 1;
		colorCodes[551] = 1;
		colorCodes[553] = 10;
		colorCodes[554] = 10;
		colorCodes[555] = 1;
		colorCodes[556] = 1;
		colorCodes[558] = 10;
		colorCodes[559] = 10;
		colorCodes[560] = 1;
		colorCodes[563] = 10;
		colorCodes[565] = 1;
		colorCodes[568] = 10;
		colorCodes[569] = 10;
		colorCodes[570] = 20;
		colorCodes[571] = 10;
		colorCodes[572] = 22;
		colorCodes[573] = 20;
		colorCodes[574] = 10;
		colorCodes[575] = 1;
		colorCodes[576] = 1;
		colorCodes[578] = 10;
		colorCodes[579] = 22;
		colorCodes[580] = 1;
		colorCodes[581] = 11;
		colorCodes[583] = 11;
		colorCodes[584] = 10;
		colorCodes[585] = 1;
		colorCodes[586] = 1;
		colorCodes[588] = 10;
		colorCodes[589] = 10;
		colorCodes[590] = 1;
		colorCodes[591] = 1;
		colorCodes[593] = 10;
		colorCodes[594] = 10;
		colorCodes[595] = 1;
		colorCodes[598] = 1;
		colorCodes[600] = 1;
		colorCodes[601] = 1;
		colorCodes[603] = 10;
		colorCodes[604] = 10;
		colorCodes[605] = 1;
		colorCodes[606] = 1;
		colorCodes[608] = 10;
		colorCodes[609] = 10;
		colorCodes[610] = 1;
		colorCodes[611] = 1;
		colorCodes[614] = 10;
		colorCodes[615] = 1;
		colorCodes[617] = 20;
		colorCodes[618] = 11;
		colorCodes[619] = 10;
		colorCodes[620] = 20;
		colorCodes[621] = 1;
		colorCodes[623] = 10;
		colorCodes[624] = 10;
		colorCodes[625] = 22;
		colorCodes[626] = 22;
		colorCodes[627] = 20;
		colorCodes[628] = 1;
		colorCodes[629] = 2;
		colorCodes[630] = 20;
		colorCodes[631] = 1;
		colorCodes[633] = 10;
		colorCodes[634] = 2;
		colorCodes[635] = 20;
		colorCodes[637] = 2;
		colorCodes[639] = 10;
		colorCodes[641] = 11;
		colorCodes[643] = 1;
		colorCodes[645] = 1;
		colorCodes[646] = 11;
		colorCodes[648] = 10;
		colorCodes[649] = 2;
		colorCodes[650] = 20;
		colorCodes[652] = 22;
		colorCodes[653] = 20;
		colorCodes[655] = 1;
		colorCodes[657] = 2;
		colorCodes[658] = 1;
		colorCodes[659] = 2;
		colorCodes[664] = 2;
		colorCodes[665] = 20;
		colorCodes[667] = 20;
		colorCodes[668] = 11;
		colorCodes[671] = 11;
		colorCodes[676] = 11;
		colorCodes[678] = 11;
		colorCodes[679] = 10;
		colorCodes[696] = 10;
		colorCodes[697] = 2;
		colorCodes[698] = 1;
		colorCodes[699] = 2;
		colorCodes[701] = 10;
		colorCodes[703] = 1;
		colorCodes[704] = 10;
		colorCodes[705] = 20;
		colorCodes[706] = 10;
		colorCodes[707] = 20;
		colorCodes[710] = 1;
		colorCodes[711] = 1;
		colorCodes[713] = 1;
		colorCodes[716] = 10;
		colorCodes[718] = 1;
		colorCodes[720] = 20;
		colorCodes[722] = 20;
		colorCodes[723] = 10;
		colorCodes[724] = 22;
		colorCodes[725] = 22;
		colorCodes[726] = 1;
		colorCodes[728] = 11;
		colorCodes[729] = 10;
		colorCodes[730] = 1;
		colorCodes[731] = 11;
		colorCodes[732] = 2;
		colorCodes[735] = 1;
		colorCodes[736] = 11;
		colorCodes[737] = 2;
		colorCodes[739] = 2;
		colorCodes[741] = 10;
		colorCodes[743] = 10;
		colorCodes[744] = 10;
		colorCodes[745] = 20;
		colorCodes[746] = 1;
		colorCodes[748] = 11;
		colorCodes[749] = 10;
		colorCodes[750] = 20;
		colorCodes[751] = 11;
		colorCodes[753] = 11;
		colorCodes[754] = 10;
		colorCodes[755] = 1;
		colorCodes[756] = 11;
		colorCodes[758] = 11;
		colorCodes[759] = 10;
		colorCodes[760] = 20;
		colorCodes[761] = 1;
		colorCodes[763] = 11;
		colorCodes[764] = 10;
		colorCodes[765] = 1;
		colorCodes[766] = 11;
		colorCodes[767] = 2;
		colorCodes[768] = 1;
		colorCodes[769] = 2;
		colorCodes[770] = 20;
		colorCodes[771] = 10;
		colorCodes[772] = 20;
		colorCodes[773] = 10;
		colorCodes[774] = 2;
		colorCodes[777] = 2;
		colorCodes[779] = 10;
		colorCodes[780] = 20;
		colorCodes[781] = 10;
		colorCodes[783] = 11;
		colorCodes[784] = 10;
		colorCodes[785] = 1;
		colorCodes[786] = 11;
		colorCodes[788] = 11;
		colorCodes[790] = 1;
		colorCodes[793] = 10;
		colorCodes[794] = 10;
		colorCodes[795] = 1;
		colorCodes[796] = 11;
		colorCodes[798] = 11;
		colorCodes[799] = 10;
		colorCodes[800] = 1;
		colorCodes[801] = 1;
		colorCodes[803] = 11;
		colorCodes[804] = 10;
		colorCodes[805] = 20;
		colorCodes[806] = 10;
		colorCodes[807] = 20;
		colorCodes[809] = 10;
		colorCodes[810] = 1;
		colorCodes[811] = 10;
		colorCodes[813] = 10;
		colorCodes[814] = 22;
		colorCodes[815] = 1;
		colorCodes[816] = 11;
		colorCodes[818] = 11;
		colorCodes[819] = 10;
		colorCodes[820] = 1;
		colorCodes[821] = 1;
		colorCodes[823] = 11;
		colorCodes[825] = 1;
		colorCodes[826] = 1;
		colorCodes[828] = 11;
		colorCodes[831] = 10;
		colorCodes[832] = 2;
		colorCodes[833] = 1;
		colorCodes[834] = 2;
		colorCodes[835] = 1;
		colorCodes[836] = 1;
		colorCodes[838] = 10;
		colorCodes[839] = 10;
		colorCodes[840] = 1;
		colorCodes[841] = 11;
		colorCodes[843] = 1;
		colorCodes[846] = 10;
		colorCodes[848] = 1;
		colorCodes[850] = 1;
		colorCodes[851] = 2;
		colorCodes[852] = 20;
		colorCodes[853] = 1;
		colorCodes[855] = 22;
		colorCodes[856] = 1;
		colorCodes[860] = 22;
		colorCodes[861] = 22;
		colorCodes[862] = 22;
		colorCodes[864] = 2;
		colorCodes[866] = 11;
		colorCodes[868] = 11;
		colorCodes[871] = 11;
		colorCodes[873] = 1;
		colorCodes[874] = 10;
		colorCodes[875] = 1;
		colorCodes[876] = 11;
		colorCodes[878] = 11;
		colorCodes[879] = 10;
		colorCodes[880] = 1;
		colorCodes[881] = 11;
		colorCodes[883] = 11;
		colorCodes[885] = 20;
		colorCodes[886] = 10;
		colorCodes[887] = 20;
		colorCodes[889] = 10;
		colorCodes[890] = 1;
		colorCodes[891] = 1;
		colorCodes[892] = 2;
		colorCodes[893] = 1;
		colorCodes[894] = 2;
		colorCodes[895] = 1;
		colorCodes[896] = 11;
		colorCodes[898] = 11;
		colorCodes[901] = 10;
		colorCodes[903] = 10;
		colorCodes[904] = 10;
		colorCodes[905] = 1;
		colorCodes[906] = 1;
		colorCodes[908] = 10;
		colorCodes[909] = 10;
		colorCodes[910] = 1;
		colorCodes[911] = 10;
		colorCodes[913] = 1;
		colorCodes[915] = 1;
		colorCodes[916] = 1;
		colorCodes[918] = 10;
		colorCodes[919] = 10;
		colorCodes[920] = 1;
		colorCodes[921] = 1;
		colorCodes[923] = 10;
		colorCodes[924] = 10;
		colorCodes[925] = 1;
		colorCodes[926] = 1;
		colorCodes[928] = 11;
		colorCodes[929] = 10;
		colorCodes[930] = 1;
		colorCodes[932] = 22;
		colorCodes[933] = 1;
		colorCodes[934] = 2;
		colorCodes[935] = 20;
		colorCodes[936] = 1;
		colorCodes[937] = 2;
		colorCodes[940] = 20;
		colorCodes[942] = 22;
		colorCodes[943] = 22;
		colorCodes[944] = 22;
		colorCodes[945] = 1;
		colorCodes[946] = 11;
		colorCodes[948] = 11;
		colorCodes[949] = 10;
		colorCodes[950] = 1;
		colorCodes[953] = 11;
		colorCodes[955] = 22;
		colorCodes[956] = 22;
		colorCodes[957] = 20;
		colorCodes[958] = 10;
		colorCodes[959] = 2;
		colorCodes[960] = 20;
		colorCodes[961] = 1;
		colorCodes[963] = 1;
		colorCodes[966] = 10;
		colorCodes[967] = 2;
		colorCodes[968] = 1;
		colorCodes[969] = 10;
		colorCodes[972] = 2;
		colorCodes[973] = 1;
		colorCodes[974] = 2;
		colorCodes[975] = 1;
		colorCodes[977] = 20;
		colorCodes[978] = 10;
		colorCodes[979] = 10;
		colorCodes[980] = 22;
		colorCodes[981] = 1;
		colorCodes[983] = 10;
		colorCodes[986] = 1;
		colorCodes[989] = 10;
		colorCodes[991] = 1;
		colorCodes[993] = 10;
		colorCodes[994] = 10;
		colorCodes[995] = 20;
		colorCodes[996] = 10;
		colorCodes[998] = 10;
		colorCodes[999] = 10;
		colorCodes[1001] = 1;
		colorCodes[1002] = 2;
		colorCodes[1004] = 2;
		colorCodes[1005] = 20;
		colorCodes[1006] = 10;
		colorCodes[1007] = 20;
		colorCodes[1008] = 1;
		colorCodes[1010] = 1;
		colorCodes[1011] = 11;
		colorCodes[1013] = 1;
		colorCodes[1015] = 20;
		colorCodes[1017] = 20;
		colorCodes[1018] = 11;
		colorCodes[1020] = 1;
		colorCodes[1021] = 1;
		colorCodes[1023] = 10;
		colorCodes[1024] = 10;
		colorCodes[1025] = 1;
		colorCodes[1026] = 1;
		colorCodes[1028] = 10;
		colorCodes[1029] = 10;
		colorCodes[1030] = 1;
		colorCodes[1033] = 10;
		colorCodes[1035] = 1;
		colorCodes[1036] = 1;
		colorCodes[1038] = 10;
		colorCodes[1039] = 10;
		colorCodes[1040] = 20;
		colorCodes[1041] = 10;
		colorCodes[1042] = 20;
		colorCodes[1043] = 10;
		colorCodes[1044] = 10;
		colorCodes[1045] = 1;
		colorCodes[1046] = 1;
		colorCodes[1048] = 10;
		colorCodes[1050] = 1;
		colorCodes[1051] = 1;
		colorCodes[1053] = 11;
		colorCodes[1054] = 10;
		colorCodes[1055] = 1;
		colorCodes[1056] = 1;
		colorCodes[1058] = 10;
		colorCodes[1059] = 2;
		colorCodes[1061] = 10;
		colorCodes[1063] = 10;
		colorCodes[1064] = 10;
		colorCodes[1066] = 1;
		colorCodes[1067] = 2;
		colorCodes[1068] = 1;
		colorCodes[1069] = 2;
		colorCodes[1070] = 1;
		colorCodes[1071] = 1;
		colorCodes[1073] = 1;
		colorCodes[1075] = 1;
		colorCodes[1076] = 11;
		colorCodes[1078] = 10;
		colorCodes[1079] = 10;
		colorCodes[1080] = 20;
		colorCodes[1081] = 10;
		colorCodes[1082] = 20;
		colorCodes[1083] = 10;
		colorCodes[1085] = 1;
		colorCodes[1087] = 20;
		colorCodes[1088] = 11;
		colorCodes[1089] = 10;
		colorCodes[1090] = 20;
		colorCodes[1091] = 1;
		colorCodes[1092] = 2;
		colorCodes[1093] = 22;
		colorCodes[1094] = 22;
		colorCodes[1097] = 2;
		colorCodes[1098] = 22;
		colorCodes[1099] = 22;
		colorCodes[1100] = 1;
		colorCodes[1101] = 1;
		colorCodes[1103] = 10;
		colorCodes[1104] = 10;
		colorCodes[1105] = 1;
		colorCodes[1108] = 10;
		colorCodes[1109] = 10;
		colorCodes[1110] = 1;
		colorCodes[1113] = 1;
		colorCodes[1116] = 1;
		colorCodes[1118] = 10;
		colorCodes[1119] = 10;
		colorCodes[1120] = 20;
		colorCodes[1121] = 10;
		colorCodes[1122] = 20;
		colorCodes[1123] = 10;
		colorCodes[1124] = 10;
		colorCodes[1125] = 1;
		colorCodes[1126] = 10;
		colorCodes[1127] = 2;
		colorCodes[1128] = 1;
		colorCodes[1129] = 2;
		colorCodes[1130] = 1;
		colorCodes[1131] = 11;
		colorCodes[1133] = 10;
		colorCodes[1134] = 10;
		colorCodes[1135] = 1;
		colorCodes[1136] = 1;
		colorCodes[1138] = 11;
		colorCodes[1141] = 11;
		colorCodes[1143] = 11;
		colorCodes[1146] = 11;
		colorCodes[1147] = 2;
		colorCodes[1148] = 1;
		colorCodes[1149] = 2;
		colorCodes[1150] = 1;
		colorCodes[1151] = 1;
		colorCodes[1153] = 10;
		colorCodes[1154] = 10;
		colorCodes[1155] = 1;
		colorCodes[1156] = 11;
		colorCodes[1158] = 1;
		colorCodes[1161] = 10;
		colorCodes[1163] = 1;
		colorCodes[1166] = 10;
		colorCodes[1167] = 2;
		colorCodes[1168] = 1;
		colorCodes[1169] = 2;
		colorCodes[1171] = 10;
		colorCodes[1172] = 2;
		colorCodes[1173] = 22;
		colorCodes[1174] = 22;
		colorCodes[1175] = 20;
		colorCodes[1176] = 10;
		colorCodes[1177] = 22;
		colorCodes[1178] = 22;
		colorCodes[1179] = 22;
		colorCodes[1180] = 1;
		colorCodes[1181] = 1;
		colorCodes[1183] = 1;
		colorCodes[1185] = 1;
		colorCodes[1186] = 1;
		colorCodes[1188] = 11;
		colorCodes[1189] = 10;
		colorCodes[1190] = 22;
		colorCodes[1191] = 22;
		colorCodes[1192] = 20;
		colorCodes[1193] = 1;
		colorCodes[1194] = 2;
		colorCodes[1195] = 20;
		colorCodes[1196] = 10;
		colorCodes[1197] = 2;
		colorCodes[1199] = 2;
		colorCodes[1200] = 20;
		colorCodes[1202] = 22;
		colorCodes[1204] = 10;
		colorCodes[1205] = 22;
		colorCodes[1206] = 22;
		colorCodes[1207] = 22;
		colorCodes[1209] = 2;
		colorCodes[1210] = 1;
		colorCodes[1211] = 2;
		colorCodes[1212] = 20;
		colorCodes[1213] = 11;
		colorCodes[1214] = 10;
		colorCodes[1215] = 22;
		colorCodes[1216] = 1;
		colorCodes[1218] = 11;
		colorCodes[1219] = 10;
		colorCodes[1220] = 1;
		colorCodes[1221] = 11;
		colorCodes[1222] = 2;
		colorCodes[1223] = 20;
		colorCodes[1224] = 10;
		colorCodes[1225] = 1;
		colorCodes[1226] = 11;
		colorCodes[1228] = 11;
		colorCodes[1229] = 10;
		colorCodes[1230] = 20;
		colorCodes[1231] = 10;
		colorCodes[1232] = 20;
		colorCodes[1233] = 11;
		colorCodes[1234] = 10;
		colorCodes[1235] = 1;
		colorCodes[1236] = 11;
		colorCodes[1237] = 2;
		colorCodes[1238] = 22;
		colorCodes[1239] = 22;
		colorCodes[1240] = 20;
		colorCodes[1242] = 22;
		colorCodes[1244] = 10;
		colorCodes[1248] = 10;
		colorCodes[1249] = 2;
		colorCodes[1250] = 20;
		colorCodes[1251] = 10;
		colorCodes[1252] = 20;
		colorCodes[1253] = 1;
		colorCodes[1254] = 10;
		colorCodes[1255] = 1;
		colorCodes[1256] = 1;
		colorCodes[1258] = 11;
		colorCodes[1261] = 10;
		colorCodes[1263] = 11;
		colorCodes[1265] = 1;
		colorCodes[1266] = 11;
		colorCodes[1268] = 10;
		colorCodes[1269] = 22;
		colorCodes[1271] = 11;
		colorCodes[1273] = 10;
		colorCodes[1274] = 10;
		colorCodes[1275] = 20;
		colorCodes[1276] = 10;
		colorCodes[1277] = 20;
		colorCodes[1278] = 1;
		colorCodes[1280] = 1;
		colorCodes[1281] = 1;
		colorCodes[1283] = 11;
		colorCodes[1284] = 10;
		colorCodes[1285] = 1;
		colorCodes[1286] = 1;
		colorCodes[1288] = 10;
		colorCodes[1289] = 10;
		colorCodes[1291] = 10;
		colorCodes[1293] = 10;
		colorCodes[1294] = 22;
		colorCodes[1295] = 20;
		colorCodes[1296] = 1;
		colorCodes[1298] = 10;
		colorCodes[1299] = 10;
		colorCodes[1300] = 1;
		colorCodes[1301] = 10;
		colorCodes[1302] = 2;
		colorCodes[1303] = 1;
		colorCodes[1304] = 2;
		colorCodes[1306] = 10;
		colorCodes[1307] = 2;
		colorCodes[1308] = 1;
		colorCodes[1309] = 2;
		colorCodes[1310] = 1;
		colorCodes[1311] = 1;
		colorCodes[1313] = 10;
		colorCodes[1314] = 10;
		colorCodes[1315] = 20;
		colorCodes[1316] = 10;
		colorCodes[1317] = 20;
		colorCodes[1318] = 11;
		colorCodes[1319] = 10;
		colorCodes[1320] = 1;
		colorCodes[1321] = 10;
		colorCodes[1322] = 20;
		colorCodes[1323] = 1;
		colorCodes[1325] = 20;
		colorCodes[1326] = 11;
		colorCodes[1327] = 2;
		colorCodes[1328] = 22;
		colorCodes[1329] = 22;
		colorCodes[1330] = 1;
		colorCodes[1331] = 11;
		colorCodes[1332] = 2;
		colorCodes[1333] = 22;
		colorCodes[1334] = 22;
		colorCodes[1336] = 11;
		colorCodes[1338] = 11;
		colorCodes[1341] = 11;
		colorCodes[1343] = 1;
		colorCodes[1344] = 10;
		colorCodes[1346] = 11;
		colorCodes[1347] = 2;
		colorCodes[1348] = 1;
		colorCodes[1349] = 2;
		colorCodes[1350] = 1;
		colorCodes[1351] = 10;
		colorCodes[1353] = 10;
		colorCodes[1354] = 10;
		colorCodes[1355] = 20;
		colorCodes[1356] = 10;
		colorCodes[1357] = 20;
		colorCodes[1358] = 1;
		colorCodes[1360] = 1;
		colorCodes[1361] = 1;
		colorCodes[1362] = 2;
		colorCodes[1363] = 1;
		colorCodes[1364] = 2;
		colorCodes[1365] = 1;
		colorCodes[1366] = 1;
		colorCodes[1368] = 10;
		colorCodes[1369] = 10;
		colorCodes[1371] = 10;
		colorCodes[1373] = 10;
		colorCodes[1374] = 2;
		colorCodes[1375] = 20;
		colorCodes[1376] = 1;
		colorCodes[1378] = 10;
		colorCodes[1379] = 2;
		colorCodes[1380] = 1;
		colorCodes[1381] = 10;
		colorCodes[1382] = 2;
		colorCodes[1383] = 1;
		colorCodes[1384] = 2;
		colorCodes[1386] = 11;
		colorCodes[1388] = 1;
		colorCodes[1390] = 1;
		colorCodes[1391] = 11;
		colorCodes[1393] = 10;
		colorCodes[1394] = 10;
		colorCodes[1395] = 1;
		colorCodes[1397] = 20;
		colorCodes[1398] = 11;
		colorCodes[1399] = 10;
		colorCodes[1400] = 20;
		colorCodes[1401] = 11;
		colorCodes[1402] = 2;
		colorCodes[1403] = 1;
		colorCodes[1404] = 2;
		colorCodes[1405] = 1;
		colorCodes[1406] = 10;
		colorCodes[1407] = 22;
		colorCodes[1408] = 22;
		colorCodes[1409] = 22;
		colorCodes[1410] = 20;
		colorCodes[1412] = 22;
		colorCodes[1413] = 22;
		colorCodes[1414] = 22;
		colorCodes[1417] = 2;
		colorCodes[1419] = 2;
		colorCodes[1425] = 22;
		colorCodes[1426] = 22;
		colorCodes[1427] = 22;
		colorCodes[1429] = 2;
		colorCodes[1430] = 20;
		colorCodes[1432] = 22;
		colorCodes[1433] = 22;
		colorCodes[1434] = 22;
		colorCodes[1435] = 22;
		colorCodes[1436] = 22;
		colorCodes[1437] = 22;
		colorCodes[1438] = 20;
		colorCodes[1440] = 22;
		colorCodes[1441] = 22;
		colorCodes[1442] = 22;
		colorCodes[1443] = 22;
		colorCodes[1444] = 22;
		colorCodes[1446] = 2;
		colorCodes[1447] = 20;
		colorCodes[1450] = 22;
		colorCodes[1457] = 2;
		colorCodes[1458] = 20;
		colorCodes[1465] = 20;
		colorCodes[1467] = 20;
		colorCodes[1472] = 2;
		colorCodes[1473] = 22;
		colorCodes[1474] = 22;
		colorCodes[1475] = 22;
		colorCodes[1476] = 22;
		colorCodes[1477] = 22;
		colorCodes[1478] = 20;
		colorCodes[1480] = 22;
		colorCodes[1481] = 22;
		colorCodes[1482] = 20;
		colorCodes[1484] = 22;
		colorCodes[1485] = 20;
		colorCodes[1487] = 22;
		colorCodes[1494] = 2;
		colorCodes[1495] = 20;
		colorCodes[1497] = 20;
		colorCodes[1499] = 2;
		colorCodes[1504] = 22;
		colorCodes[1505] = 20;
		colorCodes[1510] = 20;
		colorCodes[1512] = 22;
		colorCodes[1514] = 2;
		colorCodes[1525] = 20;
		colorCodes[1527] = 20;
		colorCodes[1529] = 22;
		colorCodes[1530] = 22;
		colorCodes[1537] = 22;
		colorCodes[1539] = 2;
		colorCodes[1540] = 20;
		colorCodes[1542] = 22;
		colorCodes[1544] = 2;
		colorCodes[1550] = 20;
		colorCodes[1552] = 20;
		colorCodes[1557] = 22;
		colorCodes[1559] = 2;
		colorCodes[1560] = 20;
		colorCodes[1562] = 2;
		colorCodes[1563] = 22;
		colorCodes[1564] = 22;
		colorCodes[1567] = 2;
		colorCodes[1568] = 22;
		colorCodes[1569] = 22;
		colorCodes[1570] = 20;
		colorCodes[1574] = 2;
		colorCodes[1575] = 20;
		colorCodes[1577] = 2;
		colorCodes[1580] = 20;
		colorCodes[1582] = 2;
		colorCodes[1584] = 2;
		colorCodes[1587] = 20;
		colorCodes[1590] = 20;
		colorCodes[1592] = 22;
		colorCodes[1594] = 2;
		colorCodes[1597] = 2;
		colorCodes[1599] = 2;
		colorCodes[1605] = 20;
		colorCodes[1607] = 20;
		colorCodes[1609] = 22;
		colorCodes[1610] = 22;
		colorCodes[1614] = 22;
		colorCodes[1617] = 22;
		colorCodes[1619] = 2;
		colorCodes[1620] = 20;
		colorCodes[1622] = 2;
		colorCodes[1624] = 2;
		colorCodes[1631] = 2;
		colorCodes[1632] = 20;
		colorCodes[1635] = 20;
		colorCodes[1637] = 2;
		colorCodes[1639] = 2;
		colorCodes[1642] = 22;
		colorCodes[1643] = 22;
		colorCodes[1644] = 22;
	}

	/**
	 * The default font draws opaque white on opaque black; Color(int) sets alpha to 255, so getRGB
	 * yields 0xffffffff and 0xff000000.
	 */
	BitmapFont() {
		this(new Color(0xffffff), new Color(0x000000));
	}

	/**
	 * Builds pixels, both index arrays and the image from colorCodes in one pass; it is private,
	 * so the no-argument constructor is the only way in, and other colors are reached through
	 * setColors afterwards.
	 */
	private BitmapFont(Color foreground, Color background) {
		int fg = foreground.getRGB();
		int bg = background.getRGB();

		// Raw Vectors of boxed Integers gather positions because the counts are unknown until the
		// whole table is scanned; they are copied into exact-size int arrays below.
		final Vector fgv = new Vector();
		final Vector bgv = new Vector();

		// Steps two pixels at a time, so i / 2 is the table entry and i and i + 1 are its pixels;
		// for example i = 470 reads entry 235, the first pair of row 1.
		for (int i = 0; i < 470 * 7; i += 2) {
			// The tens digit picks the first pixel, first as a fixed placeholder: opaque black for
			// code 0, opaque white for code 1, and white with zero alpha for code 2. A digit
			// outside 0 to 2 matches no case and leaves the pixel at its previous value.
			switch (colorCodes[i / 2] / 10) {
			case 0:
				pixels[i] = 0xff000000;
				break;
			case 1:
				pixels[i] = 0xffffffff;
				break;
			case 2:
				pixels[i] = 0x00ffffff;
			}

			// The placeholder is tested right after the switch and replaced by the real color, and
			// its position is recorded. The test must come after the assignment and compare
			// against the placeholder, not fg. Transparent 0x00ffffff matches neither branch and
			// stays as is, so code 20 gives a transparent first pixel and a background second
			// pixel.
			if (pixels[i] == 0xffffffff) {
				pixels[i] = fg;
				fgv.add(new Integer(i));
			} else if (pixels[i] == 0xff000000) {
				pixels[i] = bg;
				bgv.add(new Integer(i));
			}

			// The units digit decodes the second pixel of the pair, at i + 1, with the same three
			// placeholders.
			switch (colorCodes[i / 2] % 10) {
			case 0:
				pixels[i + 1] = 0xff000000;
				break;
			case 1:
				pixels[i + 1] = 0xffffffff;
				break;
			case 2:
				pixels[i + 1] = 0x00ffffff;
			}

			// Mirrors the first-pixel check; because i + 1 is recorded after i, both index lists
			// stay in ascending order.
			if (pixels[i + 1] == 0xffffffff) {
				pixels[i + 1] = fg;
				fgv.add(new Integer(i + 1));
			} else if (pixels[i + 1] == 0xff000000) {
				pixels[i + 1] = bg;
				bgv.add(new Integer(i + 1));
			}
		}

		// The arrays are sized to exactly the counts found, and the if/else-if above puts each
		// position into at most one of them.
		foregroundIndices = new int[fgv.size()];
		backgroundIndices = new int[bgv.size()];

		// Unboxes the collected positions into plain int arrays, so setColors can loop over them
		// without casting.
		for (int i = 0; i < fgv.size(); ++i) {
			foregroundIndices[i] = ((Integer) fgv.get(i)).intValue();
		}

		for (int i = 0; i < bgv.size(); ++i) {
			backgroundIndices[i] = ((Integer) bgv.get(i)).intValue();
		}

		// TYPE_INT_ARGB keeps the zero-alpha pixels, so whatever is underneath shows through the
		// transparent parts of a glyph when it is drawn.
		image = new BufferedImage(470, 7, BufferedImage.TYPE_INT_ARGB);
		raster = image.getRaster();
		// Copies the whole 470 by 7 rectangle in row-major order; with TYPE_INT_ARGB each int in
		// pixels is one pixel of the raster.
		raster.setDataElements(0, 0, 470, 7, pixels);
	}

	/**
	 * Draws one glyph with its top-left corner at (x, y), both truncated to int. A character
	 * missing from the 94-entry string, such as a space, tab or non-ASCII letter, draws nothing,
	 * yet drawText still advances past it.
	 */
	private void drawChar(char c, float x, float y, Graphics graphics) {
		int index, offset, xx, yy;

		// The string lists ASCII 33 through 126 in order, so index equals c - 33, and 94 glyphs of
		// 5 columns each fill the 470-pixel width.
		index = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~".indexOf(c);

		if (index == -1)
			return;

		// For example, 'A' sits at index 32, so its glyph occupies source columns 160 through 164,
		// with 165 as the exclusive end.
		offset = index * 5;

		// The casts truncate toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
		xx = (int) x;
		yy = (int) y;

		// The source rectangle is the 5 by 7 slice and the destination is 5·scale by 7·scale, so
		// drawImage stretches the glyph by scale. A BufferedImage is already fully loaded, so a
		// null observer is enough.
		graphics.drawImage(image, xx, yy, xx + (5 * scale), yy + (7 * scale), offset, 0, offset + 5, 7, null);
	}

	/**
	 * Left-aligned text: character i starts at x + 5·i·scale, and y is the top edge. With scale 2
	 * and x = 10, "Hi" puts H at 10 and i at 20. An empty string draws nothing, and a null string
	 * throws NullPointerException from length(). The advance equals the glyph width, so any gap
	 * between letters comes from blank columns inside the glyph cells.
	 */
	final void drawText(String string, float x, float y, Graphics graphics) {
		for (int i = 0; i < string.length(); ++i) {
			drawChar(string.charAt(i), x + (i * 5 * scale), y, graphics);
		}
	}

	/**
	 * Treats (x, y) as the centre of the text box: it subtracts half the width, length·5·scale,
	 * and half the height, 7·scale, each truncated to int.
	 */
	final void drawTextCentered(String string, float x, float y, Graphics graphics) {
		// For "abc" at scale 1, 3 · 2.5 = 7.5 truncates to 7, so with x = 100 the text starts at
		// 93 and ends before 108.
		float xx = x - (int) ((string.length() * 2.5f) * scale);
		// At scale 1, 3.5 truncates to 3, so the 7-pixel-tall text covers rows y - 3 through y +
		// 3; at scale 2 the offset is exactly 7.
		float yy = y - (int) (3.5f * scale);

		// Same stepping as drawText, but from the shifted origin; the float xx is truncated for
		// each character inside drawChar.
		for (int i = 0; i < string.length(); ++i) {
			drawChar(string.charAt(i), xx + (i * 5 * scale), yy, graphics);
		}
	}

	/**
	 * Affects only later draw calls, because scaling happens in drawImage and the strip image
	 * itself is not changed.
	 */
	final void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * Recolors in place: only the recorded foreground and background positions are overwritten, so
	 * transparent pixels keep zero alpha, while any alpha in the given colors is stored as getRGB
	 * returns it. Glyphs already drawn keep their old colors. A null argument throws
	 * NullPointerException from getRGB before any pixel changes.
	 */
	final void setColors(Color foreground, Color background) {
		int fg = foreground.getRGB();
		int bg = background.getRGB();

		// Foreground is written before background; the two arrays hold disjoint positions, so the
		// order does not affect the result.
		for (int i : foregroundIndices) {
			pixels[i] = fg;
		}

		for (int i : backgroundIndices) {
			pixels[i] = bg;
		}

		// Without this upload the edited pixels array would have no effect on image, because
		// setDataElements copies the values into the raster rather than sharing the array.
		raster.setDataElements(0, 0, 470, 7, pixels);
	}
}
