/*
 * Builds a driving-track summary from a text track file. gpsModelWithFilePath counts the
 * coordinate lines, sizes the model to that count, and then feeds every line through
 * addCoordString. Each accepted line is parsed into a LuGPSInfoStruct, converted from
 * degree-minute form to decimal degrees and then to the map point stored in coordinate, and folded
 * into running totals for mileage, altitude and top speed. When the last slot is filled,
 * analyseCoords derives begin/end time, driving time and average speed. The stored points are read
 * back as JSON arrays, either whole through getBaiduJson or in pages through setupPagination, the
 * two *JsonForCurrentPage methods and hasMoreTrajectory, which all share currentPage.
 */
package com.drarivan.eyecar.DataCenter;

import com.drarivan.eyecar.Tools.LuFileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * GPS 信息模型
 */
public class LuGPSInfoModel {

    /**
     * PI, A and EE feed the offset formulas in convert_wgs84_to_gcj02 and convert_gcj02_to_wgs84.
     * There, A/sqrt(1-EE·sin²φ) and A(1-EE)/(1-EE·sin²φ)^1.5 give the radii that turn the
     * transform deltas into degrees.
     */
    private static final double PI = 3.1415926535897932384626;
    /**
     * X_PI is used only by convert_gcj02_to_bd09, as the multiplier inside its small sine and
     * cosine corrections.
     */
    private static final double X_PI = 52.35987755982988;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    /**
     * Divisor that turns the metre totals into kilometres for averageSpeed and
     * getStrDrivingMileage.
     */
    private static final double CURRENT_DISTANCE_UNIT = 1000.0;
    
    /**
     * 每页坐标数量
     */
    static final int g_gps_page_size = 5000;

    private static final double meter_per_km = 1000.0;
    private static final double meter_per_miles = 1069.344;

    /**
     * 日期(yyyyMMdd)
     */
    private String date;

    /**
     * 开始时间(yyyy-MM-dd HH:mm:ss)
     */
    public String beginTime;

    /**
     * 结束时间(yyyy-MM-dd HH:mm:ss)
     */
    public String endTime;

    /**
     * 总坐标数量
     */
    public int coordCount;

    /**
     * 当前的索引坐标
     */
    private int curCoordIndex = -1;

    /**
     * 百度坐标json字符串
     */
    private String baiduJson;

    /**
     * 谷歌坐标json字符串
     */
    private String googleJson;

    /**
     * Open Street坐标json字符串
     */
    private String openStreetJson;

    /**
     * 海拔最高点
     */
    private double highestAltitude = -100000;

    /**
     * 海拔最低点
     */
    private double lowestAltitude = 100000000;

    /**
     * 最高速度(Km/h)
     */
    private double highestSpeed = 0;

    /**
     * 平均速度(Km/h)
     */
    private double averageSpeed = 0;

    /**
     * 行驶里程(米)
     */
    private double drivingMileage = 0;

    /**
     * 行驶时间(秒)
     */
    private double drivingTime = 0;

    /**
     * 总海拔
     */
    private double totalAltitude = 0;

    /**
     * 车的gps信息数组
     */
    private LuGPSInfoStruct coords[];

    /**
     * 有效车的gps信息数组
     */
    private LuGPSInfoStruct validCoords[];

    /**
     * 分页总页数
     */
    private int totalPages;

    /**
     * 当前页
     */
    private int currentPage;

    /**
     * 上一个有效点的位置
     */
    private Coordinate lastValidLocation = new Coordinate(0, 0);

    /**
     * Both arrays get exactly count slots and are never resized, so the caller must pass the
     * number of lines that will pass isCoordLine. With count 0, every later addCoordString returns
     * at once because curCoordIndex (-1) already equals coordCount - 1.
     */
    public LuGPSInfoModel(int count) {
        coordCount = count;

        coords = new LuGPSInfoStruct[count];
        validCoords = new LuGPSInfoStruct[count];
    }

    /**
     * Reads the file twice. The first pass only counts lines that pass isCoordLine so the arrays
     * can be sized, and the second adds each line through the filtering addCoordString. Returns
     * null when the resolved file does not exist; an IOException from reading propagates to the
     * caller.
     */
    public static LuGPSInfoModel gpsModelWithFilePath(String filePath) throws IOException {
        String realPath = filePath;

        // 不是轨迹文件的话，替换成'.txt'
        if (!LuFileManager.isGPSTrackFile(realPath)) {
            // Everything from the first dot of the file name onward is replaced. For example,
            // "/x.y/v.1.mp4" becomes "/x.y/v.txt".
            int dot = realPath.indexOf('.', realPath.lastIndexOf('/') + 1);
            // With no dot in the name, .txt is simply appended, so "/x.y/v" becomes "/x.y/v.txt".
            realPath = (dot < 0 ? realPath : realPath.substring(0, dot)) + ".txt";
        }

        File trackFile = new File(realPath);

        if (!trackFile.exists()) return null;

        BufferedReader reader = new BufferedReader(new FileReader(trackFile));

        int count = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            if (isCoordLine(line)) {
                ++count;
            }
        }
        reader.close();

        // The first-pass count becomes coordCount, so analyseCoords fires when the last counted
        // line is stored during the second pass.
        LuGPSInfoModel model =  new LuGPSInfoModel(count);
        reader = new BufferedReader(new FileReader(trackFile));
        while ((line = reader.readLine()) != null) {
            model.addCoordString(line);
        }
        reader.close();

        return model;
    }

    /**
     * 添加一个原始的坐标字符串
     * @param coordString
     */
    public void addCoordString(String coordString) {
        // The same filter as the counting pass in gpsModelWithFilePath, so the array sizing holds.
        if (!isCoordLine(coordString)) return;

        addCoordString(coordString, false);
    }

    /**
     * A track line holds a point when it starts with 'A' or 'V' and has eight fields. A shorter
     * line, such as one still being written, has no coordinate.
     */
    private static boolean isCoordLine(String line) {
        // split(",") drops trailing empty fields, so a line ending in empty fields can fall below
        // eight and be rejected. charAt(0) is reached only after the length check.
        return line.length() > 0 && (line.charAt(0) == 'A' || line.charAt(0) == 'V') && line.split(",").length >= 8;
    }

    /**
     * 添加一个原始的坐标字符串
     * @param coordString
     * @param validOnly 是否只有效点
     */
    public void addCoordString(String coordString, boolean validOnly) {
        // Guards the fixed-size coords array: once curCoordIndex reaches the last slot, further
        // lines are ignored instead of indexing past the end.
        if (curCoordIndex >= coordCount - 1) return;

        if (coordString == null || coordString.isEmpty()) return;

        // 解析出LuGPSInfo对象
        LuGPSInfoStruct gpsInfo = parseCoordString(coordString);

        // Parsing has already run by this point, so a 'V' line that is skipped below is still
        // parsed first.
        char validMark = coordString.charAt(0);
        // A skipped line does not advance curCoordIndex. With validOnly set, analyseCoords
        // therefore runs only after coordCount points have actually been stored.
        if (validOnly && validMark == 'V') return;

        // 进行有效性验证和处理
        processGPSInfo(gpsInfo, validMark);

        // analyseCoords runs once, right after the final slot is filled, because drivingMileage,
        // which it divides, is complete only then.
        if (curCoordIndex == coordCount - 1) {
            // 统计开始/结束时间、行驶时间、平均速度
            analyseCoords();
        }
    }

    /**
     * Expected field order: mark plus timestamp, latitude, N/S, longitude, E/W, speed, angle,
     * altitude. A non-numeric field throws NumberFormatException out through addCoordString.
     */
    private LuGPSInfoStruct parseCoordString(String coordString) {
        LuGPSInfoStruct gpsInfo = new LuGPSInfoStruct();

        String[] tokens = coordString.split(",");
        // A short line yields a struct whose coordinates are all null and whose numeric fields are
        // zero.
        if (tokens.length < 8) return gpsInfo;

        char validMark = tokens[0].charAt(0);
        // Everything after the one-character mark is the timestamp that analyseCoords later parses
        // as yyyyMMddHHmmssSSS.
        gpsInfo.date = tokens[0].substring(1);

        double latitude = Double.parseDouble(tokens[1]);
        char latitudeIndicator = tokens[2].charAt(0);
        double longitude = Double.parseDouble(tokens[3]);
        char longitudeIndicator = tokens[4].charAt(0);
        gpsInfo.speed = Double.parseDouble(tokens[5]);
        gpsInfo.angle = Double.parseDouble(tokens[6]);
        gpsInfo.altitude = Double.parseDouble(tokens[7]);

        Coordinate coordinate = convertDMSToDecimal(latitude, longitude, latitudeIndicator, longitudeIndicator);
        // googleCoordinate and gaoDeCoordinate reference the same Coordinate object, so changing
        // one changes the other.
        gpsInfo.googleCoordinate = coordinate;
        gpsInfo.gaoDeCoordinate = coordinate;
        gpsInfo.coordinate = convert_wgs84_to_gcj02(coordinate);
        // coordinate ends up as the BD-09 conversion of the decimal point. Outside UTC+8,
        // convert_gcj02_to_bd09 returns its argument, so coordinate is then the very object shared
        // with the two fields above, and the in-place edits in processGPSInfo reach them too.
        gpsInfo.coordinate = convert_gcj02_to_bd09(gpsInfo.gaoDeCoordinate);
        // Scales the raw speed by 1.852 (10 becomes 18.52); the result is treated as Km/h by
        // highestSpeed and the speed strings.
        gpsInfo.speed *= 1.852;

        return gpsInfo;
    }

    /**
     * The point is stored before validity is decided, so an invalid point still occupies a slot in
     * coords and is still drawn.
     */
    private void processGPSInfo(LuGPSInfoStruct gpsInfo, char validMark) {
        // 添加坐标
        coords[++curCoordIndex] = gpsInfo;

        // 纠正 Valid Flag
        if (validMark != 'V') {
            // 经纬度都是 (0, 0) 的话不合法
            if (gpsInfo.coordinate.latitude == 0 && gpsInfo.coordinate.longitude == 0) {
                // Only the local mark changes: the point stays in coords but skips the statistics
                // below.
                validMark = 'V';
            }
        }

        // 无效点不参与计算
        if (validMark != 'V') {
            // 计算累计行驶里程
            if (curCoordIndex >= 1 && lastValidLocation.latitude != 0 && lastValidLocation.longitude != 0) {
                // Mileage adds the haversine distance from the previous valid point, so a run of
                // invalid points in between is bridged by one straight hop.
                double distance = calculateDistance(lastValidLocation.latitude, lastValidLocation.longitude,
                        gpsInfo.coordinate.latitude, gpsInfo.coordinate.longitude);
                drivingMileage += distance;
            }

            if (gpsInfo.coordinate.latitude != 0 && gpsInfo.coordinate.longitude != 0) {
                // On the first valid fix, every earlier slot, including the current one, takes
                // this position, so the drawn track does not start at (0, 0).
                if (lastValidLocation.latitude == 0 || lastValidLocation.longitude == 0) {
                    // 刚开始没定位成功之前，用目标坐标模拟之前没定位上的点
                    if (curCoordIndex >= 0) {
                        for (int i = 0; i <= curCoordIndex; ++i) {
                            coords[i].coordinate.latitude = gpsInfo.coordinate.latitude;
                            coords[i].coordinate.longitude = gpsInfo.coordinate.longitude;
                        }
                    }
                }

                lastValidLocation.latitude = gpsInfo.coordinate.latitude;
                lastValidLocation.longitude = gpsInfo.coordinate.longitude;
            }

            // 计算总海拔
            totalAltitude += gpsInfo.altitude;
            // 最高海拔
            if (gpsInfo.altitude > highestAltitude) {
                highestAltitude = gpsInfo.altitude;
            }
            // 最低海拔
            if (gpsInfo.altitude < lowestAltitude) {
                lowestAltitude = gpsInfo.altitude;
            }
            // 最高速度
            if (gpsInfo.speed > highestSpeed) {
                highestSpeed = gpsInfo.speed;
            }
        }

        // 如果是定位不上的点，则以最后一个有效坐标代替
        // 经度或纬度任一为 0 都视为定位不上
        if ((gpsInfo.coordinate.latitude == 0 || gpsInfo.coordinate.longitude == 0)
                && lastValidLocation.latitude != 0 && lastValidLocation.longitude != 0) {
            // A point with either axis at zero takes the last valid position, so a lost fix is
            // drawn where the signal dropped. Before the first valid fix it stays zero until the
            // backfill loop above overwrites it.
            gpsInfo.coordinate.latitude = lastValidLocation.latitude;
            gpsInfo.coordinate.longitude = lastValidLocation.longitude;
        }
    }

    /**
     * 度分格式经纬度转有/无号10进制度
     * @param latitude
     * @param longitude
     * @param latitudeIndicator
     * @param longitudeIndicator
     * @return
     */
    private static Coordinate convertDMSToDecimal(double latitude, double longitude, char latitudeIndicator, char longitudeIndicator) {
        // Worked example: 3130.5 gives 31.305, split into 31 degrees plus 0.305*100/60 = 0.50833,
        // so the result is 31.50833. With 'S' it becomes -31.50833.
        double latDecimal = latitude  / 100.0;
        double lonDecimal = longitude / 100.0;

        // 纬度格式：DDMM.MMMM（其中 DD 表示度数，MM.MMMM 表示分钟数）。
        // 经度格式：DDDMM.MMMM（其中 DDD 表示度数，MM.MMMM 表示分钟数）。
        double latDegrees = (int) latDecimal;
        double latMinutes = (latDecimal - latDegrees) * 100.0 / 60.0;
        latitude = latDegrees + latMinutes;
        // Any indicator other than 'S' here, or 'W' below, keeps the value positive.
        if (latitudeIndicator == 'S') {
            latitude = -latitude;
        }

        double lonDegrees = (int) lonDecimal;
        double lonMinutes = (lonDecimal - lonDegrees) * 100.0 / 60.0;
        longitude = lonDegrees + lonMinutes;
        if (longitudeIndicator == 'W') {
            longitude = -longitude;
        }

        return new Coordinate(latitude, longitude);
    }

    /**
     * WGS84 转 GCJ02(火星坐标系)  
     * @param originalPoint 原始坐标
     * @return 火星坐标系
     */
    public static Coordinate convert_wgs84_to_gcj02(Coordinate originalPoint){
        // The check ignores the point itself, so outside UTC+8 the input object is returned as is,
        // not a copy.
        if (!isInChina(originalPoint.latitude, originalPoint.longitude)) {
            return originalPoint;
        }

        // The polynomial offsets are evaluated relative to longitude 105 and latitude 35.
        double adjustedLon = originalPoint.longitude - 105.0;
        double adjustedLat = originalPoint.latitude - 35.0;

        double deltaLat = transformLat(adjustedLon, adjustedLat);
        double deltaLon = transformLon(adjustedLon, adjustedLat);

        double originalLatRadians = originalPoint.latitude / 180.0 * PI;
        double magic = Math.sin(originalLatRadians);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        // Converts the offsets to degrees using the prime-vertical radius for longitude and the
        // meridian radius for latitude at the input latitude.
        deltaLon = (deltaLon * 180.0) / ((A / sqrtMagic) * Math.cos(originalLatRadians) * PI);
        deltaLat = (deltaLat * 180.0) / ((A * (1 - EE) / (magic * sqrtMagic)) * PI);

        double mgLat = originalPoint.latitude + deltaLat;
        double mgLon = originalPoint.longitude + deltaLon;

        return new Coordinate(mgLat, mgLon);
    }

    // 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换算法  
    // 将 GCJ-02 坐标转换成 BD-09 坐标  
    public static Coordinate convert_gcj02_to_bd09(Coordinate originalPoint) {
        if (!isInChina(originalPoint.latitude, originalPoint.longitude)) {
            return originalPoint;
        }

        // Polar-form shift: the point's radius z and angle theta get tiny sine/cosine corrections,
        // then fixed offsets of 0.0065 in longitude and 0.006 in latitude are added.
        double z = Math.sqrt(originalPoint.longitude * originalPoint.longitude + originalPoint.latitude * originalPoint.latitude) + 0.00002 * Math.sin(originalPoint.latitude * X_PI);
        double theta = Math.atan2(originalPoint.latitude, originalPoint.longitude) + 0.000003 * Math.cos(originalPoint.longitude * X_PI);
        double baiduLon = z * Math.cos(theta) + 0.0065;
        double baiduLat = z * Math.sin(theta) + 0.006;

        return new Coordinate(baiduLat, baiduLon);
    }

    /**
     * Returns the latitude offset for x = longitude - 105 and y = latitude - 35 as a polynomial
     * plus sine terms; transformLon below is the longitude counterpart.
     */
    private static double transformLat(double x, double y) {
        double d = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2
                * Math.sqrt(Math.abs(x));
        d += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        d += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        d += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return d;
    }

    private static double transformLon(double x, double y) {
        double d = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
                * Math.sqrt(Math.abs(x));
        d += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        d += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        d += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0
                * PI)) * 2.0 / 3.0;
        return d;
    }

    /**
     * 根据默认时区是否为 UTC+8 判断是否在中国，不使用经纬度。
     */
    private static boolean isInChina(double lat, double lon) {
        // getRawOffset excludes daylight saving, and integer division truncates. UTC+8:45
        // therefore also yields 8, while UTC+5:30 yields 5.
        int zoneOffset = TimeZone.getDefault().getRawOffset() / 1000 / 3600;
        return zoneOffset == 8;
    }

    /**
     * 统计日期、开始/结束时间、行驶时间和平均速度
     */
    private void analyseCoords() {
        // With fewer than two points no begin/end times are set, and drivingTime and averageSpeed
        // stay 0.
        if (coordCount < 2) return;

        try {
            SimpleDateFormat srcDateFormat   = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            SimpleDateFormat destDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            // Timestamps come from the first and last stored points, invalid ones included. A
            // parse failure is caught below and leaves every later field in this block unset.
            Date date1 = srcDateFormat.parse(coords[0].date);
            Date date2 = srcDateFormat.parse(coords[coordCount - 1].date);
            // date keeps the yyyyMMdd prefix of the first timestamp.
            date = coords[0].date.substring(0, 8);  // 添加日期

            beginTime = destDateFormat.format(date1);
            endTime   = destDateFormat.format(date2);

            // drivingTime is the full span between the first and last point, including stationary
            // or invalid stretches.
            double seconds = drivingTime = (date2.getTime() - date1.getTime()) / 1000.0;   // 得到相差的秒数
            // Worked example: 15000 m over 1800 s gives 15 km / 0.5 h = 30 km/h. With equal
            // timestamps the double division yields Infinity or NaN instead of throwing.
            averageSpeed = drivingMileage / CURRENT_DISTANCE_UNIT / (seconds / 3600.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取两点间的距离
     * @param lat1 纬度1
     * @param lon1 经度1
     * @param lat2 纬度2
     * @param lon2 经度2
     * @return
     */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula on a sphere of radius 6371000 m; for example, 0.001 degrees of
        // latitude gives about 111.2 m.
        final double R = 6371000; // 地球的平均半径（单位：米）

        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(lon2 - lon1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return R * c; // 返回距离（单位：米）
    }

    /**
     * 初始化分页
     */
    public void setupPagination() {
        currentPage = 0;                                  // 当前页默认为0
        // Example: 12001 points give ceil(2.4) = 3 pages. Until this runs, totalPages is 0 and
        // hasMoreTrajectory returns false.
        totalPages = (int) Math.ceil((double) coordCount / g_gps_page_size); // 计算总页数
    }

    public String baiduJsonForCurrentPage() {
        // Each call returns the page at currentPage and then advances it. This method and
        // gaoDeJsonForCurrentPage share the counter, so interleaving them skips pages. For 12001
        // points, page 2 covers indices 10000 to 12000.
        int jsonStartIndex = currentPage * g_gps_page_size;
        int jsonNum = Math.min((currentPage + 1) * g_gps_page_size, coordCount);

        // Past the last page an empty array is returned and currentPage is not advanced.
        if (jsonStartIndex >= jsonNum) return "[]";

        StringBuilder jsonString = new StringBuilder("[");

        // 添加有效坐标
        LuGPSInfoStruct info;
        for (int i = jsonStartIndex; i < jsonNum; ++i) {
            info = coords[i];

            // Points still at zero on either axis, meaning no valid fix came at or before them,
            // are left out.
            if (info.coordinate.latitude == 0 || info.coordinate.longitude == 0) continue;

            // Locale.ENGLISH keeps '.' as the decimal separator; keys are quoted here, unlike in
            // getBaiduJson.
            jsonString.append(String.format(Locale.ENGLISH, "{\"lng\":%.6f,\"lat\":%.6f},",
                    info.coordinate.longitude, info.coordinate.latitude));
        }

        // 删除最后的逗号
        if (jsonString.length() > 1) {
            // Runs only when at least one point was written; otherwise the lone '[' must stay.
            jsonString.deleteCharAt(jsonString.length() - 1);
        }

        jsonString.append("]");

        currentPage = currentPage + 1;

        return jsonString.toString();
    }

    /**
     * Same paging as baiduJsonForCurrentPage, but it emits gaoDeCoordinate, the decimal-degree
     * point with no offset applied.
     */
    public String gaoDeJsonForCurrentPage() {
        int jsonStartIndex = currentPage * g_gps_page_size;
        int jsonNum = Math.min((currentPage + 1) * g_gps_page_size, coordCount);

        if (jsonStartIndex >= jsonNum) return "[]";

        StringBuilder jsonString = new StringBuilder("[");

        // 添加有效坐标
        LuGPSInfoStruct info;
        for (int i = jsonStartIndex; i < jsonNum; ++i) {
            info = coords[i];

            if (info.gaoDeCoordinate.latitude == 0 || info.gaoDeCoordinate.longitude == 0) continue;

            jsonString.append(String.format(Locale.ENGLISH, "{\"lng\":%.6f,\"lat\":%.6f},",
                    info.gaoDeCoordinate.longitude, info.gaoDeCoordinate.latitude));
        }

        // 删除最后的逗号
        if (jsonString.length() > 1) {
            jsonString.deleteCharAt(jsonString.length() - 1);
        }

        jsonString.append("]");

        currentPage = currentPage + 1;

        return jsonString.toString();
    }

    public boolean hasMoreTrajectory() {
        // True while currentPage has not passed the last page; each page call moves it on by one.
        return currentPage < totalPages;
    }

    /**************************************
     ************** 对外接口 ***************
     **************************************/

    // 得到经纬度的 JSON 字符串（百度地图）
    public String getBaiduJson() {
        // Built once and cached; later changes to coords are not reflected in the returned string.
        if (baiduJson == null) {
            // 添加有效坐标
            StringBuilder jsonString = new StringBuilder("[");

            LuGPSInfoStruct info;
            // Example: 27 points give maxIndex 2, so groups start at 0 and 10, and the tail loop
            // covers 20 to 26.
            int maxIndex = coordCount / 10;

            // 10个点一组，每组首点有效时整组输出
            for (int i = 0; i < maxIndex * 10; i += 10) {
                // Only the group's first point is checked; the other nine are written as they are.
                info = coords[i];
                if (info.coordinate.latitude == 0 || info.coordinate.longitude == 0) continue;

                // Keys are unquoted here, so the result is a JavaScript object-literal array, not
                // strict JSON.
                jsonString.append(String.format(Locale.US, "{lng:%.6f,lat:%.6f}," +
                                "{lng:%.6f,lat:%.6f}," +
                                "{lng:%.6f,lat:%.6f}," +
                                "{lng:%.6f,lat:%.6f}," +
                                "{lng:%.6f,lat:%.6f}," +
                                "{lng:%.6f,lat:%.6f}," +
                                "{lng:%.6f,lat:%.6f}," +
                                "{lng:%.6f,lat:%.6f}," +
                                "{lng:%.6f,lat:%.6f}," +
                                "{lng:%.6f,lat:%.6f},",

                        coords[i].coordinate.longitude, coords[i].coordinate.latitude,
                        coords[i + 1].coordinate.longitude, coords[i + 1].coordinate.latitude,
                        coords[i + 2].coordinate.longitude, coords[i + 2].coordinate.latitude,
                        coords[i + 3].coordinate.longitude, coords[i + 3].coordinate.latitude,
                        coords[i + 4].coordinate.longitude, coords[i + 4].coordinate.latitude,
                        coords[i + 5].coordinate.longitude, coords[i + 5].coordinate.latitude,
                        coords[i + 6].coordinate.longitude, coords[i + 6].coordinate.latitude,
                        coords[i + 7].coordinate.longitude, coords[i + 7].coordinate.latitude,
                        coords[i + 8].coordinate.longitude, coords[i + 8].coordinate.latitude,
                        coords[i + 9].coordinate.longitude, coords[i + 9].coordinate.latitude

                ));
            }

            // Points after the last full group of ten are filtered one by one.
            for (int i = maxIndex * 10; i < coordCount; ++i) {
                info = coords[i];
                if (info.coordinate.latitude == 0 || info.coordinate.longitude == 0) continue;

                jsonString.append(String.format(Locale.US, "{lng:%.6f,lat:%.6f},",
                        info.coordinate.longitude, info.coordinate.latitude));
            }

            // 删除最后的逗号
            if (jsonString.length() > 1) {
                jsonString.deleteCharAt(jsonString.length() - 1);
            }

            jsonString.append("]");

            baiduJson = jsonString.toString();
        }

        return baiduJson;
    }

    // 平均速度
    public String getStrAverageSpeed() {
        return String.format(Locale.US, "%.2f Km/h", averageSpeed);
    }

    // 最高速度
    public String getStrHighestSpeed() {
        return String.format(Locale.US, "%.2f Km/h", highestSpeed);
    }

    // 行驶时间
    public String getStrDrivingTime() {
        // Truncates to whole minutes, so 3725 s gives "62 minute".
        return String.format(Locale.US, "%d minute", (int)(drivingTime / 60));
    }

    public String getStrFormatDrivingTime() {
        // Example: 3725 s gives 01:02:05; hours are not capped at 24.
        int totalSeconds = (int) drivingTime;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    // 行驶里程
    public String getStrDrivingMileage() {
        // Example: 12345 m gives "12.35 Km".
        return String.format(Locale.US, "%.2f Km", drivingMileage / CURRENT_DISTANCE_UNIT);
    }

    // 度分格式转十进制度；输入为负数时取反
    public static Coordinate convert2GooglePoint(double latitude, double longitude) {
        // Same degree-minute split as convertDMSToDecimal, but the sign comes from the converted
        // value: -3130.5 gives -31.50833, which is then negated to 31.50833.
        double latDecimal = latitude  / 100.0;
        double lonDecimal = longitude / 100.0;

        // 纬度格式：DDMM.MMMM（其中 DD 表示度数，MM.MMMM 表示分钟数）。
        // 经度格式：DDDMM.MMMM（其中 DDD 表示度数，MM.MMMM 表示分钟数）。
        double latDeg = (int) latDecimal;
        double latMin = (latDecimal - latDeg) * 100.0 / 60.0;
        latitude = latDeg + latMin;
        char latitudeIndicator = latitude < 0 ? 'S' : 'N';
        if (latitudeIndicator == 'S') {
            latitude = -latitude;
        }

        double lonDeg = (int) lonDecimal;
        double lonMin = (lonDecimal - lonDeg) * 100.0 / 60.0;
        longitude = lonDeg + lonMin;
        char longitudeIndicator = longitude < 0 ? 'W' : 'E';
        if (longitudeIndicator == 'W') {
            longitude = -longitude;
        }

        return new Coordinate(latitude, longitude);
    }

    // 转 Baidu
    public static Coordinate convert2BaiduPoint(double latitude, double longitude) {
        // Chains the decimal conversion, then WGS84 to GCJ02, then GCJ02 to BD09. Outside UTC+8,
        // both map steps return their input unchanged.
        return convert_gcj02_to_bd09(convert_wgs84_to_gcj02(convert2GooglePoint(latitude, longitude)));
    }

    // 转 GaoDe
    public static Coordinate convert2GaodePoint(double latitude, double longitude) {
        // Applies only the degree-minute conversion with no offset, matching the gaoDeCoordinate
        // stored by parseCoordString.
        return convert2GooglePoint(latitude, longitude);
    }

    // GaoDe转原始坐标
    public static Coordinate convertGaode2OriginalPoint(Coordinate originalPoint) {
        // convert2OriginalPoint returns its argument, so this amounts to convert_gcj02_to_wgs84.
        return convert2OriginalPoint(convert_gcj02_to_wgs84(originalPoint));
    }

    // GCJ02 转 WGS84
    public static Coordinate convert_gcj02_to_wgs84(Coordinate originalPoint) {
        if (!isInChina(originalPoint.latitude, originalPoint.longitude)) {
            return originalPoint;
        }

        double adjustedLon = originalPoint.longitude - 105.0;
        double adjustedLat = originalPoint.latitude - 35.0;

        double deltaLat = transformLat(adjustedLon, adjustedLat);
        double deltaLon = transformLon(adjustedLon, adjustedLat);

        double originalLatRadians = originalPoint.latitude / 180.0 * PI;
        double magic = Math.sin(originalLatRadians);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        deltaLon = (deltaLon * 180.0) / ((A / sqrtMagic) * Math.cos(originalLatRadians) * PI);
        deltaLat = (deltaLat * 180.0) / ((A * (1 - EE) / (magic * sqrtMagic)) * PI);

        // Subtracts the forward offset computed at the GCJ point itself (2p - (p + d) = p - d),
        // giving a one-step approximate inverse of convert_wgs84_to_gcj02.
        return new Coordinate(originalPoint.latitude * 2 - (originalPoint.latitude + deltaLat), originalPoint.longitude * 2 - (originalPoint.longitude + deltaLon));
    }

    // 转 原始坐标
    public static Coordinate convert2OriginalPoint(Coordinate googlePoint) {
        // 直接返回
        return googlePoint;
    }

    /**
     * 存储经纬度信息
     */
    public static class Coordinate {
        /**
         * Fields are public and mutable, and processGPSInfo edits them in place, so every
         * reference to the same instance sees the change.
         */
        public double latitude;
        public double longitude;

        public Coordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * 存储GPS的信息
     */
    public static class LuGPSInfoStruct {

        /**
         * 日期
         */
        public String date;

        /**
         * 谷歌地图专用坐标
         */
        public Coordinate googleCoordinate;

        /**
         * 高德地图专用坐标
         */
        public Coordinate gaoDeCoordinate;

        /**
         * 百度地图专用坐标
         */
        public Coordinate coordinate;   // 如果坐标没获取到，则以上一个坐标代替

        /**
         * 速度
         */
        public double speed;

        /**
         * 角度
         */
        public double angle;

        /**
         * 海拔
         */
        public double altitude;

    }
}
