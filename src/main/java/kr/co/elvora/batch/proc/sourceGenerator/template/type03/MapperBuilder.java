/*
 * Builds the text of a MyBatis mapper XML for one table and returns it as a string. The table
 * name, the key columns, all columns and the user search conditions come from three Dao lookups.
 * These drive a shared searchCondition fragment, which is followed by count, page-number, paged
 * list, full list, single-row, merge-save and delete statements. All output is appended in order
 * to one instance buffer, so the sections appear in the mapper in the order they are written here.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type03;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * Holds no configuration; every input comes through makeSource, and the only state is the output
 * buffer.
 */
public class MapperBuilder {
    /**
     * Never cleared, so each makeSource call on the same builder appends to earlier output and
     * returns the whole accumulated text.
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * Reads bulet for package, sub-package, program id and table name, and uses dao for column
     * metadata. Each statement id is select, save or delete plus the first-upper-cased camel
     * program id, so the Java mapper interface must declare methods with the same names.
     */
    public String makeSource(Bulet bulet, Dao dao) {
        String packageName    = Util.toCamelCase(bulet.getPckageNm());
        String subPackageName = Util.toCamelCase(bulet.getSubPackageId());
        String programId      = Util.toCamelCase(bulet.getProgrmId());
        String tableName      = Util.toCamelCase(bulet.getProgrmId());
        String tableOrgName   = bulet.getRelTableName();

        String insertColumArrString = "";
        String condColumArrString   = "";

        // Audit columns in camel-case form; the merge filters compare them against
        // Util.toCamelCase of each column name, so they exclude only columns whose camel form
        // matches exactly.
        List<String>   excptColums = Arrays.asList("regDt", "regId", "uptDt", "uptId");
        List<Bulet>    condColumns = dao.selectCondList(bulet);
        List<String>   keycolumns  = dao.selectTableKeyColumn(tableOrgName);
        List<Bulet>    columns     = dao.selectTableColumn(tableOrgName);

        // Mapper 네임스페이스 전체 이름 생성
        String pakageFullName =
                "kr.co.elvora.api."
                + packageName + "." + subPackageName + "."
                + programId + ".service.mapper."
                + Util.toFirstUpperCase(programId)
                + "Mapper";

/**************************************************************************
 * 영역 00. Mapper 기본 Syntax
 **************************************************************************/
        this.buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); // XML 헤더
        this.buffer.append("<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\"\n"); // mybatis define
        this.buffer.append("\"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">\n");
        this.buffer.append("\n");
        // The namespace must equal the mapper interface's full name. For example, camel values
        // sys, user and userMng give
        // kr.co.elvora.api.sys.user.userMng.service.mapper.UserMngMapper.
        this.buffer.append("<mapper namespace=\"" + pakageFullName + "\">\n"); //네임스페이스 설정
        this.buffer.append("\n");

/**************************************************************************
 * 영역 01. 조건절(searchCondition) 영역 생성
 **************************************************************************/
        // where 조건 앞 부분 작성
        this.buffer.append("    <sql id=\"searchCondition\">\n");
        this.buffer.append("    \n");
        // trim drops the leading AND or OR of the first emitted condition and adds WHERE only when
        // at least one condition survives, so with no parameters set the fragment adds no WHERE.
        this.buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");

        // 주키 where 조건
        keycolumns.stream().forEach(mapper -> {
            String column     = Util.toCamelCase(mapper);
            String columnOrg  = mapper;

            this.buffer.append("            <if test=\"" + column + " != null and " + column + " != ''\">\n");
            this.buffer.append("                AND " + columnOrg + " = #{" + column + "}\n");
            this.buffer.append("            </if>\n");
        });

        // 사용자 적용 where절 (TXTLIKE이면 'like', 그 외에는 '=')
        condColumArrString = condColumns.stream().map(mapper -> {
            // indexOf matches TXTLIKE anywhere in the condition type, so any type containing it
            // gets a contains-style LIKE with '%' on both sides; a null condition type would throw
            // NullPointerException here.
            if (mapper.getCndTy().indexOf("TXTLIKE") >= 0) {
                return "            <if test=\"" + Util.toCamelCase(mapper.getColumnName()) + " != null and " + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                        + "                      AND " + mapper.getColumnName() + "  LIKE '%' || #{" + Util.toCamelCase(mapper.getColumnName()) + "} || '%' \n"
                        + "            </if>\n";
            } else {
                return "            <if test=\"" + Util.toCamelCase(mapper.getColumnName()) + " != null and " + Util.toCamelCase(mapper.getColumnName()) + " != ''\">\n "
                        + "                      AND " + mapper.getColumnName() + " = #{" + Util.toCamelCase(mapper.getColumnName()) + "} \n"
                        + "            </if>\n";
            }
        }).collect(Collectors.joining(" \n"));

        this.buffer.append(condColumArrString);
        this.buffer.append("            <if test=\"sRegDt != null and sRegDt != ''\">\n");
        this.buffer.append("                <![CDATA[\n");
        // The day parameter is joined with 000000 here and 235959 below, then parsed with
        // YYYY-MM-DDHH24MISS, so it must be in YYYY-MM-DD form. The range then covers from the
        // start of the first day through the last second of the end day. CDATA keeps the < in <=
        // from being read as XML markup.
        this.buffer.append("                AND REG_DT >= TO_DATE(#{sRegDt} || '000000','YYYY-MM-DDHH24MISS')\n");
        this.buffer.append("                ]]>\n");
        this.buffer.append("            </if>\n");
        this.buffer.append("            <if test=\"eRegDt != null and eRegDt != ''\">\n");
        this.buffer.append("                <![CDATA[\n");
        this.buffer.append("                AND REG_DT <= TO_DATE(#{eRegDt} || '235959','YYYY-MM-DDHH24MISS')\n");
        this.buffer.append("                ]]>\n");
        this.buffer.append("             </if>\n");
        this.buffer.append("        </trim>\n");

// 정렬 부분 추가
        this.buffer.append("        <choose>\n");
        this.buffer.append("        <when test=\"sortColumId != null and sortColumId != ''\">\n");

        // Each table column becomes one if that fires only when sortColumId equals its camel-cased
        // name. sortDirection 'des' gives DESC, and any other value gives ASC. If sortColumId is
        // set but matches no column, the when branch still runs and emits no ORDER BY at all.
        insertColumArrString = columns.stream().map(mapper -> "            <if test=\"sortColumId == '" + Util.toCamelCase(mapper.getColumnName()) + "'\">\n"
                        + "            ORDER BY " + mapper.getColumnName() + " <choose><when test=\"sortDirection == 'des'\">DESC</when><otherwise>ASC</otherwise></choose>\n"
                        + "            </if>")
                .collect(Collectors.joining("\n"));

        this.buffer.append(insertColumArrString + "\n");

        this.buffer.append("        </when>\n");
        this.buffer.append("        <otherwise>\n");
        // The default order applies only when sortColumId is null or empty.
        this.buffer.append("            ORDER BY REG_DT DESC\n");
        this.buffer.append("        </otherwise>\n");
        this.buffer.append("        </choose>\n");

        // The sort clause is part of searchCondition, so every statement that includes it must put
        // the include at the end of the query it orders; the count puts it in an inline view.
        this.buffer.append("    \n");
        this.buffer.append("    </sql>\n\n");

        /**************************************************************************
        * 영역 19. 조회결과 레코드수 조회(TotalRecordCount)
        **************************************************************************/
        // 시작 태그
        this.buffer.append("    <select id=\"select" + Util.toFirstUpperCase(tableName) + "TotalRecordCount\" parameterType=\"egovMapForNull\" resultType=\"java.lang.Integer\">\n");
        // Puts the full statement id into the SQL text as a comment, so it travels with the query
        // to the database.
        this.buffer.append("        /* " + pakageFullName + ".select" + Util.toFirstUpperCase(tableName) + "TotalRecordCount */\n");
        // select 부분 추가
        this.buffer.append("        SELECT COUNT(*) AS totalRecordCount\n");
        // from 부분 추가 : searchCondition 끝의 ORDER BY 는 안쪽 조회에 둔다.
        this.buffer.append("          FROM (SELECT * FROM " + tableOrgName + "\n");

        this.buffer.append("\n");
        // Because searchCondition ends with ORDER BY, it is placed inside the inline view before
        // the closing parenthesis, leaving the outer COUNT(*) free of ordering.
        this.buffer.append("        <include refid=\"searchCondition\" />\n");
        this.buffer.append("        )\n");

        this.buffer.append("    </select>\n");
        this.buffer.append("\n");

        /**************************************************************************
    * 영역 21. Page 정보 조회(ListAllInPage)
    **************************************************************************/
        // 시작 태그 추가
        this.buffer.append("    <select id=\"select" + Util.toFirstUpperCase(tableName) + "ListAllInPage\" parameterType=\"egovMapForNull\" resultType=\"java.lang.Integer\">\n");
        this.buffer.append("        /* " + pakageFullName + ".select" + Util.toFirstUpperCase(tableName) + "ListAllInPage */\n");
        // SELECT 부분 추가
        // 주키 컬럼 목록을 콤마로 연결
        insertColumArrString = keycolumns.stream().map(mapper -> {
            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;
            return columnOrg;
        }).collect(Collectors.joining(", "));

        this.buffer.append("        SELECT CEIL(RNUM/#{pageingCnt}) PAGE FROM (SELECT ROWNUM AS RNUM, " + insertColumArrString + " FROM (\n");
        this.buffer.append("\n");
        // Only key columns are carried through the nested queries, since the outer filter and page
        // number need nothing else.
        this.buffer.append("        SELECT " + insertColumArrString + "\n");
        this.buffer.append("          FROM " + tableOrgName + "\n");
        // 순서를 등록일자 순으로 수행
        this.buffer.append("      ORDER BY REG_DT DESC\n");
        this.buffer.append("\n");

        // WHERE 부분 추가
        insertColumArrString = keycolumns.stream().map(mapper -> {
            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;
            return columnOrg + " = #{" + column + "}";
        }).collect(Collectors.joining(" AND "));
        // Key conditions are joined with AND and are not wrapped in if tests. For keys SEQ_NO and
        // USER_ID, with camel forms seqNo and userId, this gives WHERE SEQ_NO = #{seqNo} AND
        // USER_ID = #{userId}.
        this.buffer.append("        ) A ) B WHERE " + insertColumArrString + "\n");

        this.buffer.append("\n");
        // 결과 태그 부분 추가
        this.buffer.append("    </select>\n");
        this.buffer.append("\n");

        /**************************************************************************
        * 영역 20. 조회결과 리스트(ListPaging, List)
        **************************************************************************/
        // 페이지네이션을 사용하는 목록
        this.buffer.append("    <select id=\"select" + Util.toFirstUpperCase(tableName) + "ListPaging\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
        this.buffer.append("        /* " + pakageFullName + ".select" + Util.toFirstUpperCase(tableName) + "ListPaging */\n");
        // The CDATA sections leave the include outside them so MyBatis still expands it; the
        // closing CDATA is needed because of the <= in the row-range test.
        this.buffer.append("        <![CDATA[\n");
        this.buffer.append("        SELECT * FROM ( SELECT ROWNUM RNUM, A.* FROM (\n");
        this.buffer.append("\n");
        this.buffer.append("        SELECT\n");

        // 컬럼 부분 추가
        insertColumArrString = columns.stream().map(mapper -> {
            // Only a name ending in _DE is formatted with FNC_DATESTR.
            if (mapper.getColumnName().endsWith("_DE")) {
                return "               FNC_DATESTR(" + mapper.getColumnName() + ") AS " + mapper.getColumnName();
            } else if (mapper.getColumnName().indexOf("_DT") > 0) {
                return "               " + mapper.getColumnName();
            } else {
                return "               " + mapper.getColumnName();
            }
        }).collect(Collectors.joining(",\n"));
        this.buffer.append(insertColumArrString + ",\n");
        this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.REG_ID) AS REG_NM,\n");
        this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.UPT_ID) AS UPT_NM\n");
        this.buffer.append("\n");
        // 테이블명 부분 추가
        this.buffer.append("        FROM " + tableOrgName + " A\n");
        this.buffer.append("        ]]>\n");

        this.buffer.append("\n");
        this.buffer.append("        <include refid=\"searchCondition\" />\n");
        this.buffer.append("\n");

        this.buffer.append("        <![CDATA[\n");
        // Keeps rows numbered after firstIndex up to and including lastIndex. For example,
        // firstIndex 10 and lastIndex 20 return rows 11 through 20 of the filtered, sorted list.
        this.buffer.append("        ) A ) B WHERE RNUM > #{firstIndex} AND RNUM <= #{lastIndex}\n");
        this.buffer.append("        ]]>\n");
        // 태그 마무리
        this.buffer.append("    </select>\n");
        this.buffer.append("\n");

        // 페이지네이션을 사용하지 않는 목록
        this.buffer.append("    <select id=\"select" + Util.toFirstUpperCase(tableName) + "List\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
        this.buffer.append("        /* " + pakageFullName + ".select" + Util.toFirstUpperCase(tableName) + "List */\n");
        this.buffer.append("        SELECT\n");

        // 컬럼 부분 추가
        insertColumArrString = columns.stream().map(mapper -> {
            if (mapper.getColumnName().endsWith("_DE")) {
                return "               FNC_DATESTR(" + mapper.getColumnName() + ") AS " + mapper.getColumnName();
            } else if (mapper.getColumnName().indexOf("_DT") > 0) {
                return "               " + mapper.getColumnName();
            } else {
                return "               " + mapper.getColumnName();
            }
        }).collect(Collectors.joining(",\n"));
        this.buffer.append(insertColumArrString + ",\n");
        this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.REG_ID) AS REG_NM,\n");
        this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.UPT_ID) AS UPT_NM\n");
        this.buffer.append("\n");
        // 테이블명 부분 추가
        this.buffer.append("          FROM " + tableOrgName + " A\n");
        this.buffer.append("\n");
        // The include brings in the filters and the ORDER BY from searchCondition, so the unpaged
        // list is sorted the same way as the paged one.
        this.buffer.append("        <include refid=\"searchCondition\" />\n");
        // 태그 마무리
        this.buffer.append("    </select>\n");
        this.buffer.append("\n");

        /**************************************************************************
        * 영역 22. 조회결과 레코드1건
        **************************************************************************/
        // 시작 태그 추가
        this.buffer.append("    <select id=\"select" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"egovMapForNull\" resultType=\"egovMapForNull\">\n");
        this.buffer.append("        /* " + pakageFullName + ".select" + Util.toFirstUpperCase(tableName) + " */\n");
        // SELECT 부분 추가
        this.buffer.append("        SELECT\n");

        // 컬럼 부분 추가
        insertColumArrString = columns.stream().map(mapper -> {
            if (mapper.getColumnName().indexOf("_DT") > 0) {
                return "               " + mapper.getColumnName();
            } else {
                return "               " + mapper.getColumnName();
            }
        }).collect(Collectors.joining(",\n"));
        this.buffer.append(insertColumArrString + ",\n");
        this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.REG_ID) AS REG_NM,\n");
        this.buffer.append("               (SELECT USER_NM FROM STM_USERS WHERE USER_ID = A.UPT_ID) AS UPT_NM\n");
        this.buffer.append("\n");
        // 테이블명 부분 추가
        this.buffer.append("          FROM " + tableOrgName + " A\n");
        this.buffer.append("\n");

        // WHERE 부분 추가
        this.buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");

        keycolumns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;

            this.buffer.append("            <if test=\"" + column + " != null and " + column + " != ''\">\n");
            this.buffer.append("                AND " + columnOrg + " = #{" + column + "}\n");
            this.buffer.append("            </if>\n");
        });
        this.buffer.append("        </trim>\n");

        // 결과 태그 부분 추가
        this.buffer.append("    </select>\n");
        this.buffer.append("\n");

        /**************************************************************************
        * 영역 30. 저장(merge)
        **************************************************************************/
        this.buffer.append("    <update id=\"save" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"EgovMapForNull\">\n");
        this.buffer.append("        /* " + pakageFullName + ".save" + Util.toFirstUpperCase(tableName) + " */\n");
        this.buffer.append("        MERGE INTO " + tableOrgName + " A\n");

        this.buffer.append("             USING (SELECT\n");

        insertColumArrString = keycolumns.stream().map(mapper -> {
            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;

            // Binds each key parameter as a column of a one-row DUAL query. For example, key
            // SEQ_NO with camel form seqNo becomes #{seqNo} SEQ_NO, which the ON clause then
            // compares as B.SEQ_NO.
            return "                    #{" + column + "} " + columnOrg;
        }).collect(Collectors.joining(",\n"));
        this.buffer.append(insertColumArrString + "\n");

        this.buffer.append("                    FROM DUAL) B\n");

        this.buffer.append("                ON (\n");

        insertColumArrString = keycolumns.stream().map(mapper -> {
            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;

            return "                    A." + columnOrg + " = B." + columnOrg;
        }).collect(Collectors.joining(" AND \n"));
        this.buffer.append(insertColumArrString + "\n");
        this.buffer.append("                   )\n");

        this.buffer.append("        WHEN MATCHED THEN\n");
        this.buffer.append("        UPDATE SET\n");
        this.buffer.append("\n");

        insertColumArrString = columns.stream()
                .filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())))
                .filter(mapper -> !keycolumns.contains(mapper.getColumnName()))
                .map(mapper -> "               " + mapper.getColumnName() + "= #{" + Util.toCamelCase(mapper.getColumnName()) + "}")
                .collect(Collectors.joining(",\n"));
        // The trailing comma is safe because the UPT_DT assignment always follows. A table of key
        // columns only has nothing to set but the audit columns.
        this.buffer.append(insertColumArrString.isEmpty() ? "" : insertColumArrString + ",\n");

        // Update timestamps are always set by the statement itself; REG_DT and REG_ID are never
        // touched on update.
        this.buffer.append("               UPT_DT = SYSDATE,\n");
        this.buffer.append("               UPT_ID = #{uptId}\n");

        this.buffer.append("\n");
        this.buffer.append("        WHEN NOT MATCHED THEN\n");
        this.buffer.append("        INSERT (\n");
        this.buffer.append("\n");

        // Unlike the update list, the insert list keeps key columns, so a new row receives the
        // keys bound in the USING clause. For columns SEQ_NO, NAME and the four audit columns, it
        // inserts SEQ_NO, NAME, REG_DT and REG_ID.
        insertColumArrString = columns.stream()
                .filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())))
                .map(mapper -> "               " + mapper.getColumnName())
                .collect(Collectors.joining(",\n"));
        this.buffer.append(insertColumArrString + ",\n");
        this.buffer.append("               REG_DT,\n");
        this.buffer.append("               REG_ID\n");

        this.buffer.append("\n");
        this.buffer.append("        ) VALUES (\n\n");

        // Values are produced by the same filter and order as the column list above, so each value
        // lines up with its column; changing one list without the other would shift the values.
        insertColumArrString = columns.stream()
                .filter(mapper -> !excptColums.contains(Util.toCamelCase(mapper.getColumnName())))
                .map(mapper -> "               #{" + Util.toCamelCase(mapper.getColumnName()) + "}")
                .collect(Collectors.joining(",\n"));
        this.buffer.append(insertColumArrString + ",\n");
        // The insert sets only the registration pair, so UPT_DT and UPT_ID stay unset on new rows.
        this.buffer.append("               SYSDATE,\n");
        this.buffer.append("               #{regId}\n\n");
        this.buffer.append("        )\n");
        this.buffer.append("    </update>\n");
        this.buffer.append("\n");

        /**************************************************************************
        * 영역 31. 삭제(delete)
        **************************************************************************/
        this.buffer.append("    <delete id=\"delete" + Util.toFirstUpperCase(tableName) + "\" parameterType=\"EgovMapForNull\">\n");
        this.buffer.append("        /* " + pakageFullName + ".delete" + Util.toFirstUpperCase(tableName) + " */\n");
        this.buffer.append("        DELETE FROM " + tableOrgName + "\n");

        this.buffer.append("\n");
        this.buffer.append("        <trim prefix=\"WHERE\" prefixOverrides=\"AND|OR\">\n");

        keycolumns.stream().forEach(mapper -> {
            String column = Util.toCamelCase(mapper);
            String columnOrg = mapper;

            // Each key appears as AND column = parameter with no null test. trim removes the first
            // AND, so every key parameter must be supplied.
            this.buffer.append("                AND " + columnOrg + " = #{" + column + "}\n");
        });

        this.buffer.append("        </trim>\n");
        this.buffer.append("    </delete>\n");

        /**************************************************************************
        * 영역 99. Mapper 마무리 Syntex
        **************************************************************************/
        this.buffer.append("</mapper>\n");

        // Returns all text appended to the shared buffer, including anything left from earlier
        // calls on this instance.
        return this.buffer.toString();
    }

}
