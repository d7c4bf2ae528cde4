/*
 * Generates the Java source of an entity class for the program in a Bulet record, with one field
 * per column of the record's related table. makeSource asks the Dao once for that table's column
 * metadata. It then walks the same list four times, for field declarations, a map constructor, a
 * grid-row constructor and accessors, skipping the same four audit columns each time. Every pass
 * therefore sees the kept columns in the same order. A DECIMAL column becomes an int and any other
 * becomes a String.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type03;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

public class EntityBuilder {

    /**
     * Never cleared; a second call on the same builder returns the first class's text followed by
     * the second.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Grid cell index for the second constructor: the first kept column reads cell _c2, and each
     * kept column adds one. It is never reset, so a second makeSource call would continue
     * numbering from where the first stopped.
     */
    private int loopCount = 2;

    public String makeSource(Bulet bulet, Dao dao) {

        // Package segments and class name come from the same camel-cased fields as in
        // ControllerBuilder, giving ….menuMng.entity and class MenuMng for programId menuMng.
        String packageName = Util.toCamelCase(bulet.getPckageNm());
        String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
        String programId = Util.toCamelCase(bulet.getProgrmId());
        // tableName selects the columns fetched through the Dao below.
        String tableName = Util.nvlStr(bulet.getRelTableName());
        String menuName = Util.nvlStr(bulet.getMenuNm());

        // 현재 날짜
        String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");

        // 제외할 항목
        List<String> excptColums = Arrays.asList(
                "regDt",
                "regId",
                "uptDt",
                "uptId"
        );

        // 입력받은 테이블 명의 Column 정보 취득
        List<Bulet> columns = dao.selectTableColumn(tableName);

        // 소스 작성
        // 헤더
        buffer.append("package kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".entity;" + "\n");
        buffer.append("" + "\n");

        /* import */
        buffer.append("import java.util.ArrayList;" + "\n");
        buffer.append("import java.util.List;" + "\n");
        buffer.append("import kr.co.elvora.lib.CommonVO;" + "\n");
        buffer.append("import kr.co.elvora.lib.EgovMapForNull;" + "\n");
        buffer.append("import kr.co.elvora.lib.StringExpression;" + "\n");
        buffer.append("" + "\n");

        /* 주석 */
        buffer.append("/**" + "\n");
        buffer.append(" * " + menuName + "관리에 관한 엔티티 클래스" + "\n");
        buffer.append(" *" + "\n");
        buffer.append(" * @author 홍길동" + "\n");
        buffer.append(" * @since " + currentDate + "\n");
        buffer.append(" * @version 1.0" + "\n");
        buffer.append(" * @see" + "\n");
        buffer.append(" *" + "\n");
        buffer.append(" * <pre>" + "\n");
        buffer.append(" *  == 개정이력(Modification Information) ==" + "\n");
        buffer.append(" *" + "\n");
        buffer.append(" *        수정일                       수정자                수정내용" + "\n");
        buffer.append(" *  ----------------    ------------    ---------------------------" + "\n");
        buffer.append(" *     " + currentDate + "          홍길동              최초 생성" + "\n");
        buffer.append(" * </pre>" + "\n");
        buffer.append(" */" + "\n");
        buffer.append("" + "\n");
        // The generated class extends CommonVO, and both map constructors pass the map to
        // super(egovMap) before setting their own fields.
        buffer.append("public class " + Util.toFirstUpperCase(programId) + " extends CommonVO {" + "\n");
        buffer.append("" + "\n");

        /* column 변수 선언 */
        // 제외 항목을 뺀 나머지 변수를 생성
        columns.stream().forEach(mapper -> {
            // Exclusion is checked on the camel-cased name, so excptColums must hold the
            // camel-cased spelling.
            String column = Util.toCamelCase(mapper.getColumnName());

            if (!excptColums.contains(column)) {

                // The type test is an exact, case-sensitive match on DECIMAL; every other data
                // type, numeric or not, yields a String field.
                if (mapper.getDataType().equals("DECIMAL")) {
                    // The column comment from the metadata is copied into a block comment above
                    // the field.
                    this.buffer.append("    /* " + mapper.getComments() + " */" + "\n");
                    this.buffer.append("    private int " + column + ";" + "\n");

                } else {
                    this.buffer.append("    /* " + mapper.getComments() + " */" + "\n");
                    this.buffer.append("    private String " + column + ";" + "\n");
                }
            }
        });

        // These two fields are emitted for every table, whatever its columns.
        buffer.append("    /* DhtmlX Grid Status (insert, delete, update) */" + "\n");
        buffer.append("    private String nativeeditorStatus;" + "\n");

        buffer.append("    /* DB Rowdata (option) */" + "\n");
        buffer.append("    private List<EgovMapForNull> records = new ArrayList<EgovMapForNull>();" + "\n");

        buffer.append("" + "\n");

        /* 기본 생성자 */
        buffer.append("    public " + Util.toFirstUpperCase(programId) + "() {" + "\n");
        buffer.append("        //" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("" + "\n");

        /* 생성자1 */
        buffer.append("    public " + Util.toFirstUpperCase(programId) + "(EgovMapForNull egovMap) {" + "\n");
        buffer.append("        super(egovMap);" + "\n");
        // When the map is null, the generated assignments are skipped, leaving int fields at 0 and
        // String fields null.
        buffer.append("        if(egovMap != null) {" + "\n");
        // 제외 항목을 뺀 나머지 변수를 매핑한다.
        columns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());

            if (!excptColums.contains(column)) {
                // Each kept field is read from the map under its camel-cased column name, for
                // example egovMap.get("age") for a field age.
                String value = "StringExpression.nullConvert(egovMap.get(\"" + column + "\"))";
                // A DECIMAL field is int: an empty value gives 0, any other is read as a number.
                if (mapper.getDataType().equals("DECIMAL")) value = "(" + value + ".isEmpty() ? 0 : new java.math.BigDecimal(" + value + ").intValue())";
                this.buffer.append("            this." + column + " = " + value + ";" + "\n");
            }
        });

        buffer.append("        }" + "\n");
        buffer.append("    }" + "\n");

        buffer.append("" + "\n");

        // 생성자2 (nativeeditor_status 매핑)
        buffer.append("    public " + Util.toFirstUpperCase(programId) + "(EgovMapForNull egovMap, String dhxGridrowIds) {" + "\n");
        buffer.append("        super(egovMap);" + "\n");
        buffer.append("        if(egovMap != null) {" + "\n");
        // 제외 항목을 뺀 나머지 변수를 그리드 컬럼 순번(_c2부터)으로 매핑한다.
        columns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());

            if (!excptColums.contains(column)) {
                // Worked example: if the kept columns' camel-cased names are userId and age with
                // regDt between them, userId reads the _c2 key and age reads _c3, because excluded
                // columns take no index.
                String value = "StringExpression.nullConvert(egovMap.get(StringExpression.toCamelCase(dhxGridrowIds+\"_c" + this.loopCount + "\")))";
                if (mapper.getDataType().equals("DECIMAL")) value = "(" + value + ".isEmpty() ? 0 : new java.math.BigDecimal(" + value + ").intValue())";
                this.buffer.append("            this." + column + " = " + value + ";" + "\n");
                this.loopCount++;
            }
        });

        // The grid edit status is read with the same row-id prefix and the _!nativeeditor_status
        // suffix, passed through StringExpression.toCamelCase like the column keys.
        buffer.append("            this.nativeeditorStatus = StringExpression.nullConvert(egovMap.get(StringExpression.toCamelCase(dhxGridrowIds+\"_!nativeeditor_status\")));" + "\n");

        buffer.append("        }" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("" + "\n");

        /* Bean 변수별 Getter/Setter */
        columns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper.getColumnName());
            // fupperColumn supplies the accessor suffix, such as getUserId and setUserId for a
            // field userId.
            String fupperColumn = Util.toCamelCaseFirstUpperCase(mapper.getColumnName());

            if (!excptColums.contains(column)) {

                // Accessors follow the same DECIMAL rule as the fields, so getter and setter types
                // match the declaration.
                if (mapper.getDataType().equals("DECIMAL")) {
                    this.buffer.append("    public int get" + fupperColumn + "() {" + "\n");
                    this.buffer.append("        return " + column + ";" + "\n");
                    this.buffer.append("    }" + "\n");

                    this.buffer.append("    public void set" + fupperColumn + "(int " + column + ") {" + "\n");
                    this.buffer.append("        this." + column + " = " + column + ";" + "\n");
                    this.buffer.append("    }" + "\n");
                    this.buffer.append("" + "\n");

                } else {
                    this.buffer.append("    public String get" + fupperColumn + "() {" + "\n");
                    this.buffer.append("        return " + column + ";" + "\n");
                    this.buffer.append("    }" + "\n");

                    this.buffer.append("    public void set" + fupperColumn + "(String " + column + ") {" + "\n");
                    this.buffer.append("        this." + column + " = " + column + ";" + "\n");
                    this.buffer.append("    }" + "\n");
                    this.buffer.append("" + "\n");
                }
            }
        });

        // The status and records accessors come after the column accessors for every table.
        buffer.append("    public String getNativeeditorStatus() {" + "\n");
        buffer.append("        return nativeeditorStatus;" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("" + "\n");
        buffer.append("    public void setNativeeditorStatus(String nativeeditorStatus) {" + "\n");
        buffer.append("        this.nativeeditorStatus = nativeeditorStatus;" + "\n");
        buffer.append("    }" + "\n");

        buffer.append("    public List<EgovMapForNull> getRecords() {" + "\n");
        buffer.append("        return records;" + "\n");
        buffer.append("    }" + "\n");
        buffer.append("" + "\n");
        buffer.append("    public void setRecords(List<EgovMapForNull> records) {" + "\n");
        buffer.append("        this.records = records;" + "\n");
        buffer.append("    }" + "\n");

        buffer.append("}" + "\n");

        return buffer.toString();
    }
}
