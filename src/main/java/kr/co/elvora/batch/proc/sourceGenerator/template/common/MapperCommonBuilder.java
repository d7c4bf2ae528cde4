/*
 * Generates the text of a MyBatis mapper XML document for one program's table, in Oracle, SQL
 * Server or MySQL dialect. makeCommonSource reads the naming fields and the database kind from the
 * Bulet. It asks the Dao for the screen's search-condition columns, the table's key columns and
 * all of the table's columns. It then appends to one static buffer, in this order, a list select,
 * a single-row select, a save statement and a delete statement. The save is an INSERT ... ON
 * DUPLICATE KEY UPDATE on MySQL and a MERGE otherwise. The buffer is cleared at the start of each
 * call and the same object is returned, so a caller must use or copy the text before the next
 * call.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.common;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * Has no instance members; its single static method writes into the single class-wide buffer
 * below.
 */
public class MapperCommonBuilder
{

    /**
     * Shared by every call: makeCommonSource empties it with setLength(0) and returns this same
     * object, so the text one call returned is erased by the next. Calls must not overlap, or
     * their statements would be interleaved in the one buffer.
     */
    private static StringBuffer buffer = new StringBuffer(); 

    /**
     * Returns the shared buffer holding the whole mapper document. The dialect parts need
     * bulet.getDatabaseGubun() to be exactly oracle, mssql or mysql. Column names and condition
     * types are read without null checks, and column data types are read on the non-Oracle save
     * paths.
     */
    public static StringBuffer makeCommonSource(Bulet bulet, Dao dao)
    {
        // Becomes the first name segment after kr.co.elvora.api in both the mapper and the entity
        // full names.
        String packageName      = Util.toCamelCase(bulet.getPckageNm());                 // 패키지 명 CamelCase
        // Becomes the second name segment in both the mapper and the entity full names.
        String subPackageName   = Util.toCamelCase(bulet.getSubPackageId());             // 패키지 명 CamelCase
        // Becomes the third name segment, and, with its first letter upper-cased, the simple name
        // of both the mapper and the entity.
        String programId        = Util.toCamelCase(bulet.getProgrmId());                 // 프로그램Id 명 CamelCase
        // Comes from the program id, exactly as programId does, so every statement id
        // (select…List, select…, save…, delete…) is built from the program id rather than from the
        // table name.
        String tableName        = Util.toCamelCase(bulet.getProgrmId());                 // 테이블 명 CamelCase
        // Used unchanged in FROM, INSERT INTO, MERGE INTO and DELETE FROM. The key-column and
        // column lookups are also queried with this raw name.
        String tableOrgName     = bulet.getRelTableName();              // 테이블명 원본
        // Reused as a scratch holder: each generated column or value list is built into it just
        // before it is appended.
        String insertColumArrString  = "";                              // 컬럼, 파라메타 문자열 모음
        String condColumArrString  = "";                                // Condition 문자열 모음
        // A table column is dropped from the insert and update lists when Util.toCamelCase of its
        // name equals one of these entries. The audit columns are then written explicitly: REG_DT
        // and REG_ID on insert, UPT_DT and UPT_ID on update, each with a database clock function
        // and the regId or uptId parameter.
        List<String> excptColums    = Arrays.asList("regDt", "regId", "uptDt", "uptId");    // Insert/Update시 제외할 컬럼 리스트

        // 화면의 Search 조건 컬럼 리스트
        List<Bulet> condColumns = dao.selectCondList(bulet);

        // 테이블 key 컬럼리스트
        List<String> keycolumns = dao.selectTableKeyColumn(tableOrgName);

        // 테이블 컬럼 리스트
        List<Bulet> columns = dao.selectTableColumn(tableOrgName);

        // Compared with equals, so matching is case sensitive and Oracle or MYSQL match nothing. A
        // null value throws NullPointerException at the first comparison, which the
        // registration-date block always reaches. Any other non-null value leaves out the
        // dialect-specific pieces but still builds the rest, and its save takes the MERGE form.
        String databaseGubun = bulet.getDatabaseGubun();
        
        // 패키기 Full Name
        String pakageFullName  = "kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".service.mapper." + Util.toFirstUpperCase(programId) + "Mapper";
        // Entity Full Name
        String entityFullName  = "kr.co.elvora.api." + packageName + "." + subPackageName + "." + programId + ".entity." + Util.toFirstUpperCase(programId);

        /**
         *      MAPPER XML
         */
        buffer.setLength(0);
        // The buffer has just been emptied, so the document starts with the XML declaration and
        // the MyBatis 3 mapper DOCTYPE.
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buffer.append("<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\"\n");
        buffer.append("\"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">\n");
        buffer.append("\n");
        // For MyBatis to bind the statements, the namespace must equal the mapper interface's full
        // name, and the ids select<X>List, select<X>, save<X> and delete<X> must match its method
        // names. The name follows the pattern
        // kr.co.elvora.api.<package>.<subPackage>.<programId>.service.mapper.<ProgramId>Mapper.
        buffer.append("<mapper namespace=\"" + pakageFullName + "\">\n");
        buffer.append("\n");
        // List query. Both parameterType and resultType are the egovMapForNull alias, whereas the
        // save and delete statements take the generated entity class.
        buffer.append("    <select id=\"select" + Util.toFirstUpperCase(tableName) + "List\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
        // The SQL comment puts the full statement name inside the query text itself, so it is sent
        // to the database along with the query.
        buffer.append("        /* " + pakageFullName + ".select" + Util.toFirstUpperCase(tableName) + "List */\n");
        buffer.append("        SELECT\n");
        //컬럼 리스트 생성(DE (날짜) 변환에 따른 분기)
        insertColumArrString =  columns.stream().map(mapper ->  {
                                                                                        // Only _DE columns are formatted in SQL. Example on
                                                                                        // Oracle: the columns USE_DE, REG_DT and USER_NM
                                                                                        // become FNC_DATESTR(USE_DE) AS USE_DE, REG_DT and
                                                                                        // USER_NM, each indented and joined by a comma and a
                                                                                        // newline. The alias keeps the result key equal to
                                                                                        // the column name. SQL Server calls the same
                                                                                        // function through the DBO schema.
                                                                                        if(mapper.getColumnName().endsWith("_DE")){
                                                                                        String strSql = "";
                                                                                        if (databaseGubun.equals("oracle")){
                                                                                                strSql = "               " + "FNC_DATESTR(" + mapper.getColumnName() + ") AS " + mapper.getColumnName();
                                                                                        }else if(databaseGubun.equals("mssql")){
                                                                                                strSql = "               " + "DBO.FNC_DATESTR(" + mapper.getColumnName() + ") AS " + mapper.getColumnName();
                                                                                        }else if(databaseGubun.equals("mysql")){
                                                                                                strSql = "               " + "FNC_DATESTR(" + mapper.getColumnName() + ") AS " + mapper.getColumnName();
                                                                                        }
                                                                                        
                                                                                        return strSql;
                                                                                        }
                                                                                        else if(mapper.getColumnName().endsWith("_DT")){
                                                                                                // _DT columns are selected unchanged, the same as
                                                                                                // every column that does not end in _DE.
                                                                                                return "               " + mapper.getColumnName();
                                                                                        }
                                                                                        else {
                                                                                                return "               " + mapper.getColumnName();
                                                                                        }

                                                                                } ).collect(Collectors.joining(",\n"));
        // The trailing comma joins the column list to the two name lookups that follow. With an
        // empty column list, the SELECT would open with a bare comma.
        buffer.append(insertColumArrString + ",\n");
        // The registrant and updater names are looked up in STM_USERS through alias A by REG_ID
        // and UPT_ID. The generated query therefore expects the table to have both columns.
        buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.REG_ID) AS REG_NM,\n");
        buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.UPT_ID) AS UPT_NM\n");
        buffer.append("\n");
        // Alias A is the name the two lookup subqueries above refer to.
        buffer.append("          FROM " + tableOrgName + " A\n");
        buffer.append("\n");
        // MyBatis trim drops a leading AND or OR from its body and adds WHERE only when the body
        // is non-empty, which is why each condition below begins with AND. Example: with only key
        // ID supplied, the body AND ID = #{…} becomes WHERE ID = #{…}. With nothing supplied, no
        // WHERE is written and all rows are listed.
        buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");
        // 키 컬럼 리스트 생성
        keycolumns.stream().forEach(mapper ->  {
                                                        // Each key filters only when its camel-cased
                                                        // parameter is neither null nor an empty string; the
                                                        // raw column name stays on the left of the
                                                        // comparison.
                                                        String  column     = Util.toCamelCase(mapper);
                                                        String  columnOrg  = mapper;
                                                        buffer.append("            <if test=\"" + column + " != null and " + column + " != ''\">\n");
                                                        buffer.append("                AND " + columnOrg + " = #{" + column + "}\n");
                                                        buffer.append("            </if>\n");
                                                });
        // Search 컬럼 리스트 생성

        condColumArrString = condColumns.stream().map(mapper -> {
                                                                                                // 검색조건  like
                                                                                                if(mapper.getCndTy().indexOf("TXTLIKE") >= 0){
                                                                                                        // A condition type containing TXTLIKE becomes a
                                                                                                        // contains-match, with % wildcards joined around the
                                                                                                        // bound parameter by the dialect's operator: || on
                                                                                                        // Oracle, + on SQL Server, CONCAT on MySQL. Example:
                                                                                                        // the value abc matches any stored value containing
                                                                                                        // abc. The type is read with indexOf, so a null
                                                                                                        // condition type throws.
                                                                                                        if(databaseGubun.equals("oracle")){
                                                                                                                // The search text stays a bound #{} parameter, so
                                                                                                                // only the % signs are literal SQL.
                                                                                                                return "            <if test=\""
                                                                                                                + Util.toCamelCase(mapper.getColumnName()) + " != null and "
                                                                                                                + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                                                                                                                + "                      AND " + mapper.getColumnName() + "  LIKE '%' || #{"
                                                                                                                + Util.toCamelCase(mapper.getColumnName()) + "} || '%' \n"
                                                                                                                + "            </if>\n"; 
                                                                                                        }
                                                                                                        else if(databaseGubun.equals("mssql")){
                                                                                                                // SQL Server joins strings with +, so the wildcards
                                                                                                                // are added around the parameter that way.
                                                                                                                return "            <if test=\""
                                                                                                                + Util.toCamelCase(mapper.getColumnName()) + " != null and "
                                                                                                                + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                                                                                                                + "                      AND " + mapper.getColumnName() + "  LIKE '%' + #{"
                                                                                                                + Util.toCamelCase(mapper.getColumnName()) + "} + '%' \n"
                                                                                                                + "            </if>\n";
                                                                                                        }else if(databaseGubun.equals("mysql")){
                                                                                                                // MySQL joins the wildcards with CONCAT instead of
                                                                                                                // an operator.
                                                                                                                return "            <if test=\""
                                                                                                                + Util.toCamelCase(mapper.getColumnName()) + " != null and "
                                                                                                                + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                                                                                                                + "                      AND " + mapper.getColumnName() + "  LIKE CONCAT('%', #{"
                                                                                                                + Util.toCamelCase(mapper.getColumnName()) + "} , '%') \n"
                                                                                                                + "            </if>\n";
                                                                                                        }
                                                                                                        
                                                                                                        // Reached only when the database value is none of
                                                                                                        // the three, in which case a TXTLIKE condition
                                                                                                        // contributes nothing.
                                                                                                        return "";
                                                                                                }
                                                                                                // 기타 검색조건 일치
                                                                                                else{
                                                                                                        // Every other condition type gives an exact-equality
                                                                                                        // filter under the same null-or-empty guard.
                                                                                                        return "            <if test=\""
                                                                                                        + Util.toCamelCase(mapper.getColumnName()) + " != null and "
                                                                                                        + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                                                                                                        + "                      AND " + mapper.getColumnName() + " = #{"
                                                                                                        + Util.toCamelCase(mapper.getColumnName()) + "} \n"
                                                                                                        + "            </if>\n";
                                                                                                
                                                                                                }
                        
                                                                                 } ).collect(Collectors.joining(" \n"));
        // Each condition already ends in a newline, so the joined text can follow the key filters
        // directly.
        buffer.append(condColumArrString);
        // sRegDt and eRegDt are fixed range parameters on REG_DT that every list query gets,
        // whatever the table's columns are.
        buffer.append("            <if test=\"sRegDt != null and sRegDt != ''\">\n");
        // CDATA is needed because the <= in the end bound would otherwise be read as the start of
        // an XML tag; both bounds use it alike.
        buffer.append("                <![CDATA[\n");
        if(databaseGubun.equals("oracle")){
                // The start bound pads the day to its first second. Oracle appends 000000 and
                // parses with YYYY-MM-DDHH24MISS, SQL Server appends 00:00:00 before converting,
                // and MySQL appends 00:00:00 and parses with %Y%m%d %H:%i:%s. The expected shape
                // of sRegDt therefore differs between Oracle and MySQL.
                buffer.append("                AND REG_DT >= TO_DATE(#{sRegDt} || '000000','YYYY-MM-DDHH24MISS')\n"); 
        }else if(databaseGubun.equals("mssql")){
                buffer.append("                AND REG_DT >= CONVERT(DATETIME, #{sRegDt} + ' 00:00:00') \n"); 
        }else if(databaseGubun.equals("mysql")){
                buffer.append("                AND REG_DT >= str_to_date(CONCAT(#{sRegDt},' 00:00:00'),'%Y%m%d %H:%i:%s') \n"); 
        }
        
        buffer.append("                ]]>\n");
        buffer.append("            </if>\n");
        buffer.append("            <if test=\"eRegDt != null and eRegDt != ''\">\n");
        buffer.append("                <![CDATA[\n");
        if(databaseGubun.equals("oracle")){
                // The end bound pads the day to its last second, 235959 or 23:59:59, so rows
                // registered at any time on the end day are included.
                buffer.append("                AND REG_DT <= TO_DATE(#{eRegDt} || '235959','YYYY-MM-DDHH24MISS')\n"); 
        }else if(databaseGubun.equals("mssql")){
                buffer.append("                AND REG_DT <= CONVERT(DATETIME, #{eRegDt} + ' 23:59:59') \n"); 
        }else if(databaseGubun.equals("mysql")){
                buffer.append("                AND REG_DT <= str_to_date(CONCAT(#{eRegDt},' 23:59:59'),'%Y%m%d %H:%i:%s') \n"); 
        }  
        buffer.append("                ]]>\n");
        buffer.append("             </if>\n");
        buffer.append("        </trim>\n");
        buffer.append("    </select>\n");
        buffer.append("\n");
        // Single-row query: it selects the same columns as the list query and is filtered only by
        // the key columns, each under the same guard.
        buffer.append("    <select id=\"select" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
        buffer.append("        /* " + pakageFullName + ".select" + Util.toFirstUpperCase(tableName) + " */\n");
        buffer.append("        SELECT\n");
        insertColumArrString =  columns.stream().map(mapper ->  {
                                                                                        // Both branches return the bare column, so _DE
                                                                                        // columns come back unformatted here, unlike in the
                                                                                        // list query.
                                                                                        if(mapper.getColumnName().indexOf("_DT") > 0){
                                                                                                return "               " + mapper.getColumnName();
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                return "               " + mapper.getColumnName();
                                                                                        }

                                                                                } ).collect(Collectors.joining(",\n"));
        // The same name lookups follow the columns, so both selects return REG_NM and UPT_NM.
        buffer.append(insertColumArrString + ",\n");
        buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.REG_ID) AS REG_NM,\n");
        buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.UPT_ID) AS UPT_NM\n");
        buffer.append("\n");
        buffer.append("          FROM " + tableOrgName + " A\n");
        buffer.append("\n");
        // If no key value is supplied, the trim writes no WHERE and the query is not limited to a
        // single row.
        buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");
        keycolumns.stream().forEach(mapper ->  {
                                                        String  column     = Util.toCamelCase(mapper);
                                                        String  columnOrg  = mapper;
                                                        buffer.append("            <if test=\"" + column + " != null and " + column + " != ''\">\n");
                                                        buffer.append("                AND " + columnOrg + " = #{" + column + "}\n");
                                                        buffer.append("            </if>\n");
                                                });
        buffer.append("        </trim>\n");
        buffer.append("    </select>\n");
        buffer.append("\n");
        // The save statement is one update element for both dialect forms. Its parameter is the
        // generated entity class, so every #{} name, including regId and uptId, must be a property
        // of it.
        buffer.append("    <update id=\"save" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"" + entityFullName + "\">\n");
        buffer.append("        /* " + pakageFullName + ".save" + Util.toFirstUpperCase(tableName) + " */\n");
        // On MySQL, INSERT ... ON DUPLICATE KEY UPDATE turns the insert into an update when a
        // primary or unique key collides. Every other database value takes the MERGE form below.
        if(databaseGubun.equals("mysql")){
                buffer.append("        INSERT INTO " + tableOrgName + " (\n");
                // The insert column list holds all non-audit columns in table order, keys
                // included. The VALUES list below applies the same filter to the same list, so
                // columns and values pair by position.
                insertColumArrString =  columns.stream()
                                                                                               .filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())))
                                                                                               .map(mapper ->  {
                                                                                                                                                return "               " + mapper.getColumnName();

                                                                                                                                                } ).collect(Collectors.joining(",\n"));
                // REG_DT and REG_ID close the column list, pairing with NOW() and #{regId} at the
                // end of VALUES.
                buffer.append(insertColumArrString + ",\n");
                buffer.append("               REG_DT,\n");
                buffer.append("               REG_ID\n");
                buffer.append("        )\n");
                buffer.append("        VALUES (\n");
                insertColumArrString =  columns.stream().filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName()))).
                map(mapper ->  {
                // Only a name ending in _DE is a date, the same endsWith("_DE") test as in the
                // list select, so a name such as A_DEPT_NM is stored as given.
                if(mapper.getColumnName().endsWith("_DE")){
                // The date parameter's dashes are removed before storing. Each value entry carries
                // its own trailing comma and the entries are joined with nothing, which works
                // because NOW() and #{regId} always follow them.
                return "               REPLACE(#{" + Util.toCamelCase(mapper.getColumnName()) + "},'-',''),\n";
                }
                else if(!databaseGubun.equals("oracle") && 
                        (mapper.getDataType().equals("DECIMAL") || mapper.getDataType().equals("decimal")
                        || mapper.getDataType().equals("int") || mapper.getDataType().equals("NUMBER") 
                        || mapper.getDataType().equals("numeric"))){ 
                    // For numeric types, an empty or null property writes SQL NULL instead of
                    // binding an empty string to a numeric column. Example: for a DECIMAL column
                    // whose camel name is amt, amt equal to '' gives null, while amt equal to 5
                    // gives #{amt}. Type matching is exact, so only the five listed spellings
                    // qualify.
                    String column = Util.toCamelCase(mapper.getColumnName());
                    return "               " + "<if test=\"" + column + " != null and " + column + " != ''\">\n "
                        + "               " + "#{" + column + "},\n"
                        + "               " + "</if>\n"
                        + "               " + "<if test=\"" + column + " == null or " + column + " == ''\">\n "
                        + "               " + "null,\n"
                        + "               " + "</if>\n";
                    
                }else {
                // All other columns bind their property directly.
                return "               #{" + Util.toCamelCase(mapper.getColumnName()) + "},\n";
                }
                } ).collect(Collectors.joining(""));
                buffer.append(insertColumArrString);
                // The registration time comes from the database clock, not from a parameter.
                buffer.append("               NOW(),\n");
                buffer.append("               #{regId}\n");
                buffer.append("        )\n");
                // This clause is MySQL syntax; it applies the update assignments below when the
                // insert hits an existing key.
                buffer.append("        ON DUPLICATE KEY UPDATE\n");
                // Key columns are excluded by their raw names, and audit columns by their
                // camel-cased names. A _DE column is updated with its dashes stripped, as in the
                // VALUES list.
                insertColumArrString =  columns.stream().filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName()))).
                                                                                                        filter(mapper -> !keycolumns.contains(mapper.getColumnName())).
                                                                                                        map(mapper ->  {
                                                                                                        String strSql = "";
                                                                                                        if(mapper.getColumnName().endsWith("_DE")) {
                                                                                                        
                                                                                                        if (databaseGubun.equals("oracle")){
                                                                                                                strSql = "               " + mapper.getColumnName() + "= REPLACE(#{" + Util.toCamelCase(mapper.getColumnName()) + "},'-',''),\n";
                                                                                                        }else if(databaseGubun.equals("mssql")){
                                                                                                                strSql = "               " + mapper.getColumnName() + "= REPLACE(#{" + Util.toCamelCase(mapper.getColumnName()) + "},'-',''),\n";
                                                                                                        }else if(databaseGubun.equals("mysql")){
                                                                                                                strSql = "               " + mapper.getColumnName() + "= REPLACE(#{" + Util.toCamelCase(mapper.getColumnName()) + "},'-',''),\n";
                                                                                                        }
                                                                                                        
                                                                                                        return strSql;
                                                                                                        }else if(!databaseGubun.equals("oracle") && (mapper.getDataType().equals("DECIMAL")  
                                                                                                                                                                || mapper.getDataType().equals("decimal")
                                                                                                                                                                || mapper.getDataType().equals("int")  
                                                                                                                                                                || mapper.getDataType().equals("NUMBER")  
                                                                                                                                                                || mapper.getDataType().equals("numeric"))){
                                                                                                         // Same rule as in VALUES: an empty numeric property
                                                                                                         // sets the column to NULL rather than to an empty
                                                                                                         // string.
                                                                                                         String column = Util.toCamelCase(mapper.getColumnName());                                                                                          
                                                                                                         return "               " + "<if test=\"" + column + " != null and " + column + " != ''\">\n "
                                                                                                                                                + "               " + mapper.getColumnName() + "= #{" + column + "},\n "
                                                                                                                                                + "               " + "</if>\n "
                                                                                                                                                + "               " + "<if test=\"" + column + " == null or " + column + " == ''\">\n "
                                                                                                                                                + "               " + mapper.getColumnName() + "= null,\n"
                                                                                                                                                + "               " + "</if>\n";
                                                                                                         }
                                                                                                        else{
                                                                                                                // All other columns are assigned their bound
                                                                                                                // property.
                                                                                                                return "               " + mapper.getColumnName() + "= #{" + Util.toCamelCase(mapper.getColumnName()) + "},\n";
                                                                                                        }

                                                                                                        } ).collect(Collectors.joining(""));

                buffer.append(insertColumArrString);
                // UPT_DT and UPT_ID end the update list without a comma, taking up the trailing
                // comma of the last column entry. REG_DT and REG_ID are not reassigned, so an
                // existing row keeps its registration values.
                buffer.append("               UPT_DT = NOW(),\n");
                buffer.append("               UPT_ID = #{uptId}\n");


                                                                                        
        }else{
                // MERGE form, taken for oracle, mssql and any value other than mysql. The USING
                // subquery turns the key parameters into a one-row source B, and table A is
                // matched against it. Example with keys K1 and K2: SELECT #{…} K1, #{…} K2 FROM
                // DUAL on Oracle, or the same without FROM DUAL on SQL Server, then ON A.K1 = B.K1
                // AND A.K2 = B.K2.
                buffer.append("        MERGE INTO " + tableOrgName + " A\n");
                buffer.append("             USING (SELECT\n");
                // Each key parameter is aliased to its raw column name, so B.<column> in the ON
                // clause refers to it.
                insertColumArrString = keycolumns.stream().map(mapper ->  {
                                                                                                String  column     = Util.toCamelCase(mapper);
                                                                                                String  columnOrg  = mapper;
                                                                                                return "                    #{" + column + "} " + columnOrg;
                                                                                        } ).collect(Collectors.joining(",\n"));
                buffer.append(insertColumArrString + "\n");
                if (databaseGubun.equals("oracle")){
                        // Oracle needs a FROM clause, so DUAL supplies the single row; SQL Server
                        // accepts a SELECT without FROM.
                        buffer.append("                    FROM DUAL) B\n");
                }else if(databaseGubun.equals("mssql")){
                        buffer.append("                    ) B\n");
                }else if(databaseGubun.equals("mysql")){
                        buffer.append("                    ) B\n");
                }
                
                buffer.append("                ON (\n");
                // Key matches are joined with AND, so a row counts as matched only when every key
                // is equal.
                insertColumArrString = keycolumns.stream().map(mapper ->  {
                                                                                                String  column     = Util.toCamelCase(mapper);
                                                                                                String  columnOrg  = mapper;
                                                                                                return "                    A." + columnOrg + " = B." + columnOrg;
                                                                                        } ).collect(Collectors.joining(" AND \n"));
                buffer.append(insertColumArrString + "\n");
                buffer.append("                   )\n");
                buffer.append("        WHEN MATCHED THEN\n");
                // The SET list covers non-audit, non-key columns. The keys are left out because
                // they form the match condition and are already equal on a matched row.
                buffer.append("        UPDATE SET\n");
                buffer.append("\n");
                insertColumArrString =  columns.stream().filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())))
                                                                                                        .filter(mapper -> !keycolumns.contains(mapper.getColumnName()))
                                                                                                        .map(mapper ->  {
                                                                                                        String strSql = "";
                                                                                                        // _DE values lose their dashes here, just as on
                                                                                                        // insert.
                                                                                                        if(mapper.getColumnName().endsWith("_DE")) {
                                                                                                        
                                                                                                        if (databaseGubun.equals("oracle")){
                                                                                                                strSql = "               " + mapper.getColumnName() + "= REPLACE(#{" + Util.toCamelCase(mapper.getColumnName()) + "},'-',''),\n";
                                                                                                        }else if(databaseGubun.equals("mssql")){
                                                                                                                strSql = "               " + mapper.getColumnName() + "= REPLACE(#{" + Util.toCamelCase(mapper.getColumnName()) + "},'-',''),\n";
                                                                                                        }else if(databaseGubun.equals("mysql")){
                                                                                                                
                                                                                                        }
                                                                                                        
                                                                                                        return strSql;
                                                                                                        }else if(!databaseGubun.equals("oracle") && (mapper.getDataType().equals("DECIMAL")  
                                                                                                                                                                || mapper.getDataType().equals("NUMBER")
                                                                                                                                                                || mapper.getDataType().equals("numeric"))){
                                                                                                         // Here the NULL rule covers only DECIMAL, NUMBER and
                                                                                                         // numeric, not the lowercase decimal or the int that
                                                                                                         // the MySQL form also accepts. It never applies on
                                                                                                         // Oracle, where the property is always bound
                                                                                                         // directly.
                                                                                                         String column = Util.toCamelCase(mapper.getColumnName());                                                                                          
                                                                                                         return "               " + "<if test=\"" + column + " != null and " + column + " != ''\">\n "
                                                                                                                                                + "               " + mapper.getColumnName() + "= #{" + column + "},\n "
                                                                                                                                                + "               " + "</if>\n "
                                                                                                                                                + "               " + "<if test=\"" + column + " == null or " + column + " == ''\">\n "
                                                                                                                                                + "               " + mapper.getColumnName() + "= null,\n"
                                                                                                                                                + "               " + "</if>\n";
                                                                                                         }
                                                                                                        else{
                                                                                                                // Remaining columns are assigned their bound
                                                                                                                // property.
                                                                                                                return "               " + mapper.getColumnName() + "= #{" + Util.toCamelCase(mapper.getColumnName()) + "},\n";
                                                                                                        }

                                                                                                        } ).collect(Collectors.joining(""));

                buffer.append(insertColumArrString);

                // UPT_DT takes the database's current time: SYSDATE on Oracle, GETDATE() on SQL
                // Server.
                if (databaseGubun.equals("oracle")){
                        buffer.append("               UPT_DT = SYSDATE,\n");
                }else if(databaseGubun.equals("mssql")){
                        buffer.append("               UPT_DT = GETDATE(),\n");
                }else if(databaseGubun.equals("mysql")){
                        buffer.append("               UPT_DT = NOW(),\n");
                }
                
                // Ends the SET list without a comma, taking up the comma that each column entry
                // carries.
                buffer.append("               UPT_ID = #{uptId}\n");
                buffer.append("\n");
                // When no row matches, a full insert is done, with the key columns included.
                buffer.append("        WHEN NOT MATCHED THEN\n");
                buffer.append("        INSERT (\n");
                buffer.append("\n");
                // Same filter and order as the VALUES list below, so names and values pair by
                // position.
                insertColumArrString =  columns.stream().filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName()))).

                map(mapper ->  {   // 제외 컬럼을 뺀 컬럼명 목록 추출
                                                                                                                                                return "               " + mapper.getColumnName();
                                                                                                                                                } ).collect(Collectors.joining(",\n"));

                
                // The trailing comma leads into the REG_DT and REG_ID columns that always close
                // the list.
                buffer.append(insertColumArrString + ",\n");
                buffer.append("               REG_DT,\n");
                buffer.append("               REG_ID\n");
                buffer.append("\n");
                buffer.append("        ) VALUES (\n\n");
                insertColumArrString =  columns.stream().filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName()))).
                                                                                                        map(mapper ->  {
                                                                                                        if(mapper.getColumnName().endsWith("_DE")){
                                                                                                        // Same value rules as the SET list: dashes are
                                                                                                        // stripped from _DE values, and empty numeric
                                                                                                        // properties become NULL outside Oracle.
                                                                                                        return "               REPLACE(#{" + Util.toCamelCase(mapper.getColumnName()) + "},'-',''),\n";
                                                                                                        }
                                                                                                        else if(!databaseGubun.equals("oracle") && (mapper.getDataType().equals("DECIMAL") ||
                                                                                                                                                        mapper.getDataType().equals("NUMBER") || mapper.getDataType().equals("numeric"))){ 
                                                                                                         String column = Util.toCamelCase(mapper.getColumnName());
                                                                                                         return "               " + "<if test=\"" + column + " != null and " + column + " != ''\">\n "
                                                                                                                                                + "               " + "#{" + column + "},\n"
                                                                                                                                                + "               " + "</if>\n"
                                                                                                                                                + "               " + "<if test=\"" + column + " == null or " + column + " == ''\">\n "
                                                                                                                                                + "               " + "null,\n"
                                                                                                                                                + "               " + "</if>\n";
                                                                                                         
                                                                                                        }
                                                                                                        else{
                                                                                                                return "               #{" + Util.toCamelCase(mapper.getColumnName()) + "},\n";
                                                                                                        }

                                                                                                        } ).collect(Collectors.joining(""));

                // The registration time and #{regId} close the VALUES list, taking up each entry's
                // trailing comma.
                buffer.append(insertColumArrString);
                if (databaseGubun.equals("oracle")){
                        buffer.append("               SYSDATE,\n");
                }else if(databaseGubun.equals("mssql")){
                        buffer.append("               GETDATE(),\n");
                }else if(databaseGubun.equals("mysql")){
                        buffer.append("               NOW(),\n");
                }
                
                buffer.append("               #{regId}\n\n");

                // Only the SQL Server form ends with a semicolon, which its MERGE statement
                // requires as a terminator.
                if (databaseGubun.equals("oracle")){
                        buffer.append("        )\n");
                }else if(databaseGubun.equals("mssql")){
                        buffer.append("        );\n");
                }else if(databaseGubun.equals("mysql")){
                        buffer.append("        )\n");
                }
                
                                                                                
        }

        // One closing tag serves both forms, so a save statement exists for every database value.
        buffer.append("    </update>\n");
        buffer.append("\n");
        // Delete takes the entity class and removes rows by key columns only.
        buffer.append("    <delete id=\"delete" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"" + entityFullName + "\">\n");
        buffer.append("        /* " + pakageFullName + ".delete" + Util.toFirstUpperCase(tableName) + " */\n");
        buffer.append("        DELETE FROM " + tableOrgName + "\n");
        buffer.append("\n");
        buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");
        keycolumns.stream().forEach(mapper ->  {
                                                        String  column     = Util.toCamelCase(mapper);
                                                        String  columnOrg  = mapper;
                                                        // Unlike the selects, these keys have no
                                                        // null-or-empty guard, so each key is always
                                                        // compared. A null property gives = NULL, which
                                                        // under standard SQL null semantics matches no row.
                                                        // With no key columns at all, the trim writes no
                                                        // WHERE and the statement removes every row of the
                                                        // table.
                                                        buffer.append("                AND " + columnOrg + " = #{" + column + "}\n");
                                                });
        buffer.append("        </trim>\n");
        buffer.append("    </delete>\n");
        // Closes the root element opened with the mapper namespace.
        buffer.append("</mapper>\n");

        // Returns the shared buffer itself rather than a copy, so the next call's setLength(0)
        // clears the text this call produced.
        return buffer; 
    }
    
}
